package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

class ViewTreeCollector(val view: View) {
    // Yields the view itself, then every view below it
    public suspend fun SequenceScope<View>.invoke() {
        yield(view)
        // A plain view has no children, so it yields only itself.
        if (view is ViewGroup) {
            yieldAll(view.descendants)
        }
    }
}
