package unnamed;

import androidx.lifecycle.MutableLiveData;

/** LiveData whose posted value waits in pendingData until the main thread sets it. */
public class ObservableValue extends MutableLiveData<Object> {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    /**
     * NOT_SET, compared by identity, means nothing is pending, so null remains a real value.
     */
    public volatile Object pendingData = NOT_SET;
}
