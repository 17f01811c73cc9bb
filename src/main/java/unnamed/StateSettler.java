/*
 * Records the state a bottom sheet should settle to and posts one animation-frame task to drive
 * it. The view, behavior and drag helper are shared with that task.
 */
package unnamed;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Steps a bottom sheet's settling once per frame until it reaches targetState (RunnableTask kind 3). */
public final class StateSettler {
    public final BottomSheetBehavior<?> behavior;
    public final View view;
    public final ViewDragHelper dragHelper;
    /**
     * Later settleTo calls overwrite this value, so the posted task sees the latest target.
     */
    public int targetState;
    /**
     * This flag is true while a task is already posted, which stops frame tasks from piling up.
     */
    public boolean posted;

    public StateSettler(BottomSheetBehavior<?> behavior, View view, ViewDragHelper dragHelper) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    public void settleTo(int state) {
        targetState = state;
        // Only the first call posts; repeated calls made while posted is still true change only
        // targetState.
        if (!posted) {
            view.postOnAnimation(new RunnableTask(this, 3));
            posted = true;
        }
    }
}
