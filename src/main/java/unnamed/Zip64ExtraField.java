/*
 * Callback invoked for each extra field of a zip entry with its header id and data length; it
 * writes results into Ref holders shared with the caller. Header id 1 (zip64) replaces each 32-bit
 * size or offset holding the 0xFFFFFFFF marker with a 64-bit little-endian value read from buffer.
 * Header id 10 (NTFS) passes the rest of its field to NtfsTimestampReader, which fills the time
 * holders. Other ids are not read here.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class Zip64ExtraField implements Function2<Object, Object, Object> {
    public final ObjectRef atime;
    public final ZipSource buffer;
    public final LongRef compressedSize;
    public final ObjectRef ctime;
    public final BooleanRef foundEntry;
    public final ObjectRef mtime;
    public final long minLength;
    public final LongRef offset;
    public final LongRef size;

    public Zip64ExtraField(BooleanRef foundEntry, long minLength, LongRef compressedSize, ZipSource buffer, LongRef size, LongRef offset, ObjectRef mtime, ObjectRef atime, ObjectRef ctime) {
        this.foundEntry = foundEntry;
        this.minLength = minLength;
        this.compressedSize = compressedSize;
        this.buffer = buffer;
        this.size = size;
        this.offset = offset;
        this.mtime = mtime;
        this.atime = atime;
        this.ctime = ctime;
    }

    @Override
    public final Object invoke(Object id, Object length) {
        int headerId = (Integer) id;
        long dataSize = (Long) length;
        if (headerId != 1) {
            if (headerId == 10) {
                if (dataSize >= 4) {
                    // Skips the first 4 bytes of the NTFS field; the nested reader gets dataSize -
                    // 4 bytes, so a 36-byte field leaves 32.
                    buffer.skip(4L);
                    ZipExtras.readExtraFields(buffer, (int) (dataSize - 4), new NtfsTimestampReader(this.mtime, buffer, this.atime, this.ctime));
                } else {
                    Assertions.fail("bad zip: NTFS extra too short");
                    return null;
                }
            }
        } else if (this.foundEntry.element) {
            Assertions.fail("bad zip: zip64 extra repeated");
            return null;
        } else {
            this.foundEntry.element = true;
            // minLength is checked before anything is read from the zip64 field.
            if (dataSize < this.minLength) {
                Assertions.fail("bad zip: zip64 extra too short");
                return null;
            } else {
                // Only marked values consume 8 bytes, in the order compressed size, size, offset.
                // For example, if compressed size and offset are marked and size is 1000, two
                // longs are read: the first goes to compressedSize and the second to offset.
                long compressed = compressedSize.element;
                if (compressed == 4294967295L) {
                    compressed = buffer.readLongLe();
                }
                compressedSize.element = compressed;
                long currentSize = size.element;
                size.element = currentSize == 4294967295L ? buffer.readLongLe() : currentSize;
                long currentOffset = offset.element;
                offset.element = currentOffset == 4294967295L ? buffer.readLongLe() : currentOffset;
            }
        }
        return Unit.INSTANCE;
    }
}
