/*
 * Builds Handlers that post asynchronous messages where the platform allows it. At class load it
 * also tries to wrap such a Handler for the main looper in a LooperDispatcher.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public abstract class HandlerFactory {

    private static volatile Choreographer choreographer;

    static {
        Object result;
        try {
            result = new LooperDispatcher(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable failure) {
            result = new FailureResult(failure);
        }
        LooperDispatcher asyncHandler = (LooperDispatcher) (result instanceof FailureResult ? null : result);
    }

    public static final Handler createHandler(Looper looper) {
        try {
            // Before API 28 the hidden (Looper, Callback, boolean) constructor is reached by
            // reflection with async set to true. If that constructor is absent, a plain
            // synchronous Handler is returned.
            if (Build.VERSION.SDK_INT < 28) {
                try {
                    return Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.TRUE});
                } catch (NoSuchMethodException e) {
                    return new Handler(looper);
                }
            }
            // From API 28 the static createAsync factory is invoked reflectively, and reflection
            // errors leave unchecked through sneakyThrow.
            Object handler = Handler.class.getDeclaredMethod("createAsync", new Class[]{Looper.class}).invoke(null, new Object[]{looper});
            return (Handler) handler;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
