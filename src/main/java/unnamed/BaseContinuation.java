package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Kotlin's continuation base: resuming runs invokeSuspend, then resumes the completion. */
public abstract class BaseContinuation extends ContinuationImpl {
    /**
     * completion is resumed with this continuation's result.
     */
    public BaseContinuation(BaseContinuation completion) {
        super(completion);
    }
}
