package unnamed;

import android.os.Handler;

import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

/** kotlinx's dispatcher on a Handler; an immediate one runs in place on the handler's thread. */
public final class LooperDispatcher {
    public final HandlerDispatcher dispatcher;

    public LooperDispatcher(Handler handler, boolean immediate) {
        // The immediate form runs in place when already on the handler's thread; otherwise it
        // posts like the plain one.
        HandlerDispatcher dispatcher = HandlerDispatcherKt.from(handler);
        this.dispatcher = immediate ? dispatcher.getImmediate() : dispatcher;
    }
}
