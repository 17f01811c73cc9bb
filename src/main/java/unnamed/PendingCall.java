package unnamed;

import androidx.arch.core.util.Function;

/** A function and the argument it is to be applied to later. */
public class PendingCall {
    public Function<Object, Object> function;
    public Object argument;
}
