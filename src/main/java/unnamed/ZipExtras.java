/*
 * Walks a zip extra-field block of extraSize bytes. For each field it reads a 4-byte header,
 * checks the sizes, calls block with the id and size, then skips whatever block left unread.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ZipExtras {
    /** Calls block(headerId, dataSize) for each field of an extra block, skipping what it leaves unread. */
    public static void readExtraFields(ZipSource buffer, int extraSize, Function2<Object, Object, Object> block) {
        long remaining = extraSize;
        // The loop ends only when the sizes add up exactly; for example, an extra of 12 bytes with
        // a 4-byte field uses 4+4, leaving 4 for a field of size 0.
        while (remaining != 0L) {
            // Fewer than 4 bytes left cannot hold an id and a size.
            if (remaining < 4L) {
                Assertions.fail("bad zip: truncated header in extra field");
            }
            // Masking makes the little-endian short unsigned, so 0xFFFF reads as 65535 and not -1.
            int headerId = buffer.readShortLe() & 0xffff;
            long dataSize = buffer.readShortLe() & 0xffffL;
            remaining -= 4L;
            if (remaining < dataSize) {
                Assertions.fail("bad zip: truncated value in extra field");
            }
            // The field is made available before measuring, so the drop in buffered() counts only
            // the bytes block consumes.
            buffer.require(dataSize);
            long before = buffer.buffered();
            block.invoke(headerId, dataSize);
            // For example, with dataSize 4, if block reads 2 the drop is 2, so 2 bytes are
            // skipped; reading 5 gives -1 and fails.
            long unread = dataSize - (before - buffer.buffered());
            if (unread < 0L) {
                Assertions.fail("bad zip: too many bytes processed for " + headerId);
            }
            buffer.skip(unread);
            remaining -= dataSize;
        }
    }
}
