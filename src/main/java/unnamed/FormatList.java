/*
 * A Guava ForwardingList of media3 Formats whose delegate is always an empty ImmutableList. Every
 * instance, EMPTY included, is therefore empty and rejects changes.
 */
package unnamed;

import androidx.media3.common.Format;

import com.google.common.collect.ForwardingList;
import com.google.common.collect.ImmutableList;

import java.util.List;

/** Guava's ImmutableList of media3 Formats. */
public final class FormatList extends ForwardingList<Format> {
    public static final FormatList EMPTY = new FormatList();

    @Override
    protected List<Format> delegate() {
        return ImmutableList.of();
    }
}
