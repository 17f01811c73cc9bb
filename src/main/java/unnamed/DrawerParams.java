package unnamed;

import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

/** Drawer layout params that tell whether the drawer is peeking. */
public class DrawerParams extends DrawerLayout.LayoutParams {
    /**
     * False until set; the constructor copies nothing into it.
     */
    public boolean isPeeking;

    public DrawerParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
