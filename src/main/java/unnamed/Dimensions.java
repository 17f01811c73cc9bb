/*
 * Copies the width and height of a media3 VideoSize into plain final fields.
 */
package unnamed;

import androidx.media3.common.VideoSize;

public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(VideoSize size) {
        this.width = size.width;
        this.height = size.height;
    }
}
