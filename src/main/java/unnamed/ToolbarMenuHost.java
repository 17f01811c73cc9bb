package unnamed;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/** A toolbar used as action bar, whose menu the window callback fills (RunnableTask kind 21). */
public final class ToolbarMenuHost {
    public final Toolbar toolbar;
    public final Window.Callback windowCallback;

    public ToolbarMenuHost(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
    }

    public Menu getMenu() {
        // Returns the toolbar's live menu, so later changes show in the toolbar.
        return toolbar.getMenu();
    }
}
