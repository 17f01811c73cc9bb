package unnamed;

import android.animation.ValueAnimator;

/** Fades a fast-scroll bar; animationState 1 = fading in, 2 = shown, 3 = fading out. */
public class ScrollbarFader {
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * The initial value 0 is none of the three listed states.
     */
    public int animationState;
}
