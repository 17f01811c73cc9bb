{"events":[
{"idEvent":"2261001","strEvent":"Atlético Nacional vs Millonarios","idLeague":"4497","strLeague":"Colombia Categoría Primera A","strHomeTeam":"Atlético Nacional","strAwayTeam":"Millonarios","dateEvent":"2026-12-17","strTime":"01:30:00"},
{"idEvent":"2261002","strEvent":"América de Cali vs Junior","idLeague":"4497","strLeague":"Colombia Categoría Primera A","strHomeTeam":"América de Cali","strAwayTeam":"Junior","dateEvent":"2026-12-18","strTime":"00:00:00"},
{"idEvent":"2261003","strEvent":"Millonarios vs Atlético Nacional","idLeague":"4497","strLeague":"Colombia Categoría Primera A","strHomeTeam":"Millonarios","strAwayTeam":"Atlético Nacional","dateEvent":"2026-12-21","strTime":null}
]}
