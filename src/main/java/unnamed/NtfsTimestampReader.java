/*
 * Called once for each attribute of an NTFS extra field, with the attribute's tag and byte size.
 * For tag 1 it fills the three ObjectRef holders shared with its caller with little-endian 64-bit
 * values read from buffer. For other tags it reads nothing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.ObjectRef;

/** Reads attribute 1 of an NTFS extra field: modified, accessed and created times (filetime). */
public final class NtfsTimestampReader implements Function2<Object, Object, Object> {
    private final ObjectRef<Object> mtime;
    private final ZipSource buffer;
    private final ObjectRef<Object> atime;
    private final ObjectRef<Object> ctime;

    public NtfsTimestampReader(ObjectRef<Object> mtime, ZipSource buffer, ObjectRef<Object> atime, ObjectRef<Object> ctime) {
        this.mtime = mtime;
        this.buffer = buffer;
        this.atime = atime;
        this.ctime = ctime;
    }

    @Override
    public Object invoke(Object attributeId, Object attributeSize) {
        if ((Integer) attributeId == 1) {
            // The holders start out null, so a set mtime means tag 1 already appeared in this
            // field.
            if (mtime.element != null) {
                Assertions.fail("bad zip: NTFS extra attribute tag 0x0001 repeated");
            }
            // 24 bytes hold exactly three 8-byte times.
            if ((Long) attributeSize != 24L) {
                Assertions.fail("bad zip: NTFS extra attribute tag 0x0001 size != 24");
            }
            // The order in the data is modified, accessed, created.
            mtime.element = buffer.readLongLe();
            atime.element = buffer.readLongLe();
            ctime.element = buffer.readLongLe();
        }
        return Unit.INSTANCE;
    }
}
