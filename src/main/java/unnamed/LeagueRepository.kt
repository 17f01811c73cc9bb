/*
 * Pulls Colombia's soccer leagues from TheSportsDB's JSON API, and each league's upcoming events,
 * then rewrites the leagues and matches tables in one SQLite transaction. load finishes every HTTP
 * request before it opens the transaction, so a network failure or a RateLimited throw leaves the
 * stored rows as they were. Both requests go through fetch, which turns the JSON array under a
 * given key into a list of objects. LeagueDao reads the leagues back in the order they were
 * inserted.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.cylatia.newtvapp.AppDatabase
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Fetches the Colombian soccer leagues and their next matches from TheSportsDB into the store. */
class LeagueRepository(private val db: AppDatabase) {
    val dao = LeagueDao(db)

    /** The service's rate limit (HTTP 429); seconds is how long to wait. */
    class RateLimited(val seconds: Long) : IOException("HTTP 429")

    /** Blocking; replaces the stored leagues and matches. Throws RateLimited, or IOException. */
    fun load() {
        val leagues = fetch("search_all_leagues.php?c=Colombia&s=Soccer", "countries")
        // Makes one blocking request per league, one after another. events[i] belongs to
        // leagues[i], and the insert loop relies on that; a league with no events gets an empty
        // list.
        val events = leagues.map { fetch("eventsnextleague.php?id=" + it.getString("idLeague"), "events") }
        val database = db.writableDatabase
        database.beginTransaction()
        try {
            // Both tables are cleared inside the transaction. If a later insert or JSON read
            // throws, endTransaction rolls the deletes back and the old rows survive.
            database.delete("matches", null, null)
            database.delete("leagues", null, null)
            leagues.forEachIndexed { i, league ->
                val name = league.getString("strLeague")
                database.insertWithOnConflict("leagues", null, ContentValues().apply {
                    put("id", league.getString("idLeague"))
                    put("name", name)
                    // text stores SQL NULL when the service sends null or leaves the field out,
                    // where getString would throw.
                    put("badge", league.text("strBadge"))
                }, SQLiteDatabase.CONFLICT_REPLACE)
                for (event in events[i]) database.insertWithOnConflict("matches", null, ContentValues().apply {
                    put("id", event.getString("idEvent"))
                    // A match is tied to its league by the league's name, not by its id.
                    put("league", name)
                    put("home", event.getString("strHomeTeam"))
                    put("away", event.getString("strAwayTeam"))
                    put("date", event.text("dateEvent"))
                    put("time", event.text("strTime"))
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Without this mark, endTransaction in the finally block rolls back every delete and
            // insert.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private fun fetch(path: String, key: String): List<JSONObject> {
        val conn = URL("https://www.thesportsdb.com/api/v1/json/3/$path").openConnection() as HttpURLConnection
        try {
            if (conn.responseCode == 429) {
                // Retry-After is read only as whole seconds. A missing header, or one that is not
                // a plain number such as an HTTP date, falls back to 60.
                throw RateLimited(conn.getHeaderField("Retry-After")?.toLongOrNull() ?: 60)
            }
            // For other error codes, HttpURLConnection's inputStream throws an IOException, which
            // reaches load's caller.
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            // The service answers null instead of an empty list.
            val array = JSONObject(body).optJSONArray(key) ?: return emptyList()
            // Every element must be a JSON object, or getJSONObject throws.
            return List(array.length()) { array.getJSONObject(it) }
        } finally {
            // Runs on every path, including the rate-limit throw and the early empty return.
            conn.disconnect()
        }
    }

    private fun JSONObject.text(key: String) = if (isNull(key)) null else getString(key)
}

class LeagueDao(private val db: AppDatabase) {
    /** The stored leagues in the service's order. */
    suspend fun getLeagues(): List<League> =
        db.readableDatabase.rawQuery("SELECT name, badge FROM leagues ORDER BY rowid", null).use { cursor ->
            List(cursor.count) {
                cursor.moveToPosition(it)
                // Column 0 is the name and column 1 the badge, which is null when none was stored.
                League(cursor.getString(0), cursor.getString(1))
            }
        }
}
