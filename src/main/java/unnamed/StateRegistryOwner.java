package unnamed;

import androidx.savedstate.SavedStateRegistryOwner;

public interface StateRegistryOwner extends SavedStateRegistryOwner {
}
