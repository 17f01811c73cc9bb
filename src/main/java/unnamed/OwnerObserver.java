/*
 * Lifecycle observer for a SavedStateRegistryOwner; the lifecycle it watches comes from source,
 * which need not be the owner. With kind 0 it acts on the first ON_CREATE only. Every other kind,
 * and every other event, does nothing.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.savedstate.SavedStateRegistryOwner;

/** Kind 0: once the owner is created, restores its SavedStateHandles and stops observing. */
public final class OwnerObserver implements LifecycleEventObserver {
    private final SavedStateRegistryOwner owner;
    private final int kind;

    public OwnerObserver(SavedStateRegistryOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (kind == 0 && event == Lifecycle.Event.ON_CREATE) {
            // The observer removes itself before restoring, so it acts at most once, even if
            // performRestore throws.
            source.getLifecycle().removeObserver(this);
            SavedStateHandlesProvider provider = SavedStateHandleSupport.getSavedStateHandlesProvider(owner);
            // The provider is null when none is registered for this owner, and then nothing is
            // restored.
            if (provider != null) {
                provider.performRestore();
            }
        }
    }
}
