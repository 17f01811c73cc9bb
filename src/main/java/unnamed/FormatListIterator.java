package unnamed;

import androidx.media3.common.Format;

import com.google.common.collect.ForwardingListIterator;
import com.google.common.collect.ImmutableList;

import java.util.ListIterator;

/** An iterator over an empty Guava list. */
public final class FormatListIterator extends ForwardingListIterator<Format> {
    @Override
    protected ListIterator<Format> delegate() {
        return ImmutableList.<Format>of().listIterator();
    }
}
