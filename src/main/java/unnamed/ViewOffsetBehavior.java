/*
 * Lets the parent lay out a child, records the child's laid-out top and left in a
 * ViewOffsetHelper, then shifts the view back to that recorded position.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.WeakHashMap;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior<View> {
    public ViewOffsetHelper viewOffsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        layoutView(coordinatorLayout, view, layoutDirection);
        // The helper is created on the first layout and tied to that first view; later calls keep
        // measuring that view even if a different one is passed.
        if (this.viewOffsetHelper == null) {
            ViewOffsetHelper helper = new ViewOffsetHelper();
            helper.view = view;
            this.viewOffsetHelper = helper;
        }
        ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        View trackedView = (View) viewOffsetHelper.view;
        viewOffsetHelper.layoutTop = trackedView.getTop();
        viewOffsetHelper.layoutLeft = trackedView.getLeft();
        ViewOffsetHelper currentHelper = this.viewOffsetHelper;
        View targetView = (View) currentHelper.view;
        // The shift is the recorded position minus the current one: top 120 with layoutTop 100
        // gives -20, and straight after recording both match, so the shift is 0.
        int topOffset = 0 - (targetView.getTop() - currentHelper.layoutTop);
        WeakHashMap viewMap = ViewUtils.viewMap;
        targetView.offsetTopAndBottom(topOffset);
        targetView.offsetLeftAndRight(0 - (targetView.getLeft() - currentHelper.layoutLeft));
        return true;
    }

    public void layoutView(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.onLayoutChild(view, layoutDirection);
    }
}
