package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

public interface ViewModelHost extends ViewModelStoreOwner {
}
