/*
 * Shares Glide's NoTransition factory, so loaded images appear without any animation.
 */
package unnamed;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;

public final class InstantTransition {
    public static final TransitionFactory FACTORY = NoTransition.getFactory();
}
