package unnamed;

import androidx.media3.common.Format;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class FormatList extends FormatListBase {
    public static final FormatList EMPTY = new FormatList();

    @Override
    protected List<Format> delegate() {
        return ImmutableList.of();
    }
}
