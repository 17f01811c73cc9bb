package unnamed;

/** Scrolls a popup list while the finger rests near its edge (RunnableTask kind 2). */
public final class ListAutoScroller {
    public final PopupListView targetView;
    public final PopupListView listView;
    public final RampScroller scroller = new RampScroller();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(PopupListView listView) {
        // This constructor makes both fields the same list. deltaY starts at 0, so shouldAnimate
        // stays false until a direction is set.
        this.targetView = listView;
        this.listView = listView;
    }

    /** True while the list can still scroll in the current direction. */
    public boolean shouldAnimate() {
        return scroller.deltaY != 0f && listView.canScrollList(scroller.deltaY > 0f ? 1 : -1);
    }
}
