package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/** Peeks the drawer at gravity (RunnableTask kind 5). */
public final class DrawerPeekTask {
    public final DrawerLayout drawerLayout;
    public final ViewDragHelper dragger;
    public final int gravity;
    /** Set once the children's touches were cancelled for a peek. */
    public boolean childrenCanceledTouch;

    public DrawerPeekTask(DrawerLayout drawerLayout, ViewDragHelper dragger, int gravity) {
        this.drawerLayout = drawerLayout;
        this.dragger = dragger;
        this.gravity = gravity;
    }

    /** The drawer child whose absolute horizontal gravity is gravity (Gravity.LEFT or RIGHT), or null. */
    public View findDrawer(int gravity) {
        // Child gravity may be relative (START or END); resolving it with the layout direction
        // lets it compare to LEFT or RIGHT.
        int direction = drawerLayout.getLayoutDirection();
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            // Only the horizontal bits count, and the first matching child wins.
            if ((GravityCompat.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
                return child;
            }
        }
        return null;
    }
}
