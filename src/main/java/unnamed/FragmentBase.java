package unnamed;

/** A fragment's lazily made animation settings. */
public class FragmentBase {
    public Object animationInfo;

    /**
     * Not synchronized: two concurrent first calls may each create one.
     */
    public Object ensureAnimationInfo() {
        if (animationInfo == null) {
            animationInfo = new Object();
        }
        return animationInfo;
    }
}
