package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The safe-parcel layout: each entry is a header (size << 16 | id) and its data. */
public final class ParcelWriter {
    /** Writes an object header whose size is filled in by finishObject; answers the data start. */
    public static int beginObject(int id, Parcel parcel) {
        // A size of 0xFFFF means the real size follows in a separate int, which lets the object
        // exceed 65535 bytes.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // For sizes below 0xFFFF, and the id must fit in 16 bits. Example: id 3 with size 4 gives
        // 0x00040003.
        parcel.writeInt(size << 16 | id);
    }

    public static void finishObject(int start, Parcel parcel) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
