package unnamed;

import androidx.media3.common.util.ListenerSet;

public interface ObjectCallback extends ListenerSet.Event<Object> {
}
