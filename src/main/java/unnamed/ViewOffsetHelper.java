package unnamed;

import android.view.View;

/** The view a behavior moves, and where layout last put it. */
public final class ViewOffsetHelper {
    public View view;
    /**
     * Position from the last layout; both are zero before any layout.
     */
    public int layoutTop;
    public int layoutLeft;
}
