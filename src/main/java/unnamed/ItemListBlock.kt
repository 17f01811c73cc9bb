package unnamed

import android.widget.ArrayAdapter
import com.cylatia.newtvapp.AgendaActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** SuspendBlock kind 0's main-thread step: lists the league's matches. completion and kind are unused. */
class ItemListBlock(
    private val activity: AgendaActivity,
    private val items: List<*>,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replaces the whole adapter on each call; each item is shown by its toString text.
        activity.matchList.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, items)
    }
}
