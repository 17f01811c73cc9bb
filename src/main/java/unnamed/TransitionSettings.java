package unnamed;

import com.bumptech.glide.request.transition.TransitionFactory;

/** Glide's transition options: the factory that makes each load's transition. */
public final class TransitionSettings {
    /**
     * Starts null until a factory is assigned.
     */
    public TransitionFactory transitionFactory;
}
