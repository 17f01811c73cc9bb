/*
 * An immutable parcelable value made of an id and two short parts. It is compared by all three
 * fields and written to a Parcel as three numbered int fields inside one object block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class VersionTuple extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionTuple> CREATOR = new ParcelCreator(10);
    public final int id;
    public final short major;
    public final short minor;

    public VersionTuple(int id, short major, short minor) {
        this.id = id;
        this.major = major;
        this.minor = minor;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof VersionTuple)) {
            return false;
        }
        VersionTuple other = (VersionTuple) obj;
        // Equal only if id, major and minor all match; the class is final, so the instanceof check
        // keeps equals symmetric.
        if (this.id == other.id && this.major == other.major && this.minor == other.minor) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal tuples share a hash code.
        Integer num = Integer.valueOf(this.id);
        return Arrays.hashCode(new Object[]{num, Short.valueOf(this.major), Short.valueOf(this.minor)});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.id);
        ParcelWriter.writeHeader(parcel, 2, 4);
        // major and minor are shorts widened to int, so each takes a full int slot in the parcel.
        parcel.writeInt(this.major);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.minor);
        ParcelWriter.finishObject(start, parcel);
    }
}
