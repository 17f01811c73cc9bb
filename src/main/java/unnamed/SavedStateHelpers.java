package unnamed;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelStoreOwner;

public final class SavedStateHelpers {
    /** The view model that keeps the owner's SavedStateHandles. */
    public static Object obtain(ViewModelStoreOwner owner) {
        // The view model is created in the owner's store on the first call.
        return SavedStateHandleSupport.getSavedStateHandlesVM(owner);
    }
}
