package unnamed;

import androidx.lifecycle.SavedStateHandleSupport;

public final class SavedStateHelpers {
    /** The view model that keeps the owner's SavedStateHandles. */
    public static Object obtain(ViewModelHost owner) {
        return SavedStateHandleSupport.getSavedStateHandlesVM(owner);
    }
}
