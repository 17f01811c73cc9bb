/*
 * A ListView for a drop-down popup.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

/** The list of a drop-down popup. */
public class PopupListView extends ListView {
    public Runnable pendingStateRunnable;

    public PopupListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        // The override only calls super, but it makes this protected View method public.
        super.drawableStateChanged();
    }
}
