package unnamed

import android.widget.ArrayAdapter
import com.cylatia.newtvapp.AgendaActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** SuspendBlock kind 1's main-thread step: lists the league names. completion is unused. */
class LeagueNamesBlock(
    private val activity: AgendaActivity,
    private val names: List<String>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new adapter replaces the old one on each call, so the list shows exactly names; an
        // empty list shows no rows.
        activity.leagueList.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, names)
    }
}
