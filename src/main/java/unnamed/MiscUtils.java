/*
 * Parses one zip central directory record from a LittleEndianReader into an ArchiveEntry, and keys
 * a list of entries by path. readEntry checks the signature, refuses entries with bit 0 of the
 * general purpose flag set, and reads the 32-bit sizes and local header offset into Ref holders.
 * It then hands the holders to Zip64ExtraField while ZipExtras walks the extra field. The reader
 * is left just after the record's comment, where the next record starts.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import okio.Path;

public final class MiscUtils {
    public static String toHex(int value) {
        return "0x" + Integer.toHexString(value);
    }

    public static void addSuppressed(Throwable error, Throwable suppressed) {
        error.addSuppressed(suppressed);
    }

    /** Reads one central directory file header, the zip64 and NTFS extras included. */
    public static ArchiveEntry readEntry(LittleEndianReader reader) throws IOException {
        int signature = reader.readIntLe();
        // Any other value means the reader is not at the start of a central directory record.
        if (signature != 0x02014b50) {
            throw new IOException("bad zip: expected " + toHex(0x02014b50) + " but was " + toHex(signature));
        }
        // Skips the two version fields.
        reader.skip(4L);
        // Masking turns the signed short into 0 to 65535.
        int flags = reader.readShortLe() & 0xffff;
        if ((flags & 1) != 0) {
            throw new IOException("unsupported zip: general purpose bit flag=" + toHex(flags));
        }
        // Skips compression method, time, date and CRC-32.
        reader.skip(10L);
        LongRef compressedSize = new LongRef();
        // Masking keeps the 32 bits unsigned: an all-ones field becomes 4294967295 (0xFFFFFFFF),
        // the zip64 marker tested below, instead of -1.
        compressedSize.element = reader.readIntLe() & 0xffffffffL;
        LongRef size = new LongRef();
        size.element = reader.readIntLe() & 0xffffffffL;
        // The name, extra and comment lengths give the variable parts that follow, in that order.
        int nameSize = reader.readShortLe() & 0xffff;
        int extraSize = reader.readShortLe() & 0xffff;
        int commentSize = reader.readShortLe() & 0xffff;
        // Skips disk number and internal and external attributes.
        reader.skip(8L);
        LongRef offset = new LongRef();
        offset.element = reader.readIntLe() & 0xffffffffL;
        // The name is always decoded as UTF-8, whatever the flag bits say.
        String name = reader.readString(nameSize);
        if (name.indexOf('\0') != -1) {
            throw new IOException("bad zip: filename contains 0x00");
        }
        // Each 32-bit field set to 0xFFFFFFFF takes 8 bytes of the zip64 extra.
        long minLength = 0L;
        // For example, if size and offset are both 0xFFFFFFFF and compressedSize is not, minLength
        // becomes 16.
        for (long value : new long[] {size.element, compressedSize.element, offset.element}) {
            if (value == 0xffffffffL) {
                minLength += 8L;
            }
        }
        BooleanRef foundZip64 = new BooleanRef();
        ZipExtras.readExtraFields(reader, extraSize, new Zip64ExtraField(foundZip64, minLength, compressedSize, reader, size, offset, new ObjectRef<>(), new ObjectRef<>(), new ObjectRef<>()));
        // A zip64 extra is demanded only when at least one field carried the marker.
        if (minLength > 0L && !foundZip64.element) {
            throw new IOException("bad zip: zip64 extra required but absent");
        }
        // Skipping the comment leaves the reader at the next record.
        reader.skip(commentSize);
        return new ArchiveEntry(ClassLoaderFileSystem.ROOT.resolve(name), offset.element);
    }

    public static LinkedHashMap<Path, ArchiveEntry> buildIndex(ArrayList<ArchiveEntry> entries) {
        LinkedHashMap<Path, ArchiveEntry> index = new LinkedHashMap<>();
        for (ArchiveEntry entry : entries) {
            // On a duplicate path the later entry replaces the earlier one, but the key keeps its
            // first insertion position.
            index.put(entry.path.path, entry);
        }
        return index;
    }
}
