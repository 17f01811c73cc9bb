package unnamed;

import androidx.media3.common.Format;

import com.google.common.collect.ForwardingList;

/** Guava's ImmutableList of media3 Formats. */
public abstract class FormatListBase extends ForwardingList<Format> {
}
