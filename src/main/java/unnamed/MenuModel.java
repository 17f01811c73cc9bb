package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }

    public void stopDispatchingUpdates() {
        stopDispatchingItemsChanged();
    }

    public void startDispatchingUpdates() {
        startDispatchingItemsChanged();
    }
}
