/*
 * Rebuilds a VersionTuple from a safe-parcel. It reads the object header to find where the object
 * ends, then walks its entries: field 1 gives the int id, and fields 2 and 3 give the short major
 * and minor. A field missing from the parcel stays 0, and a repeated field keeps its last value.
 * createFromParcel does not read kind.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Kind 10 reads a VersionTuple; entries it does not know are skipped. */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public VersionTuple createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int id = 0;
        short major = 0;
        short minor = 0;
        // Each read or skip moves dataPosition past one whole entry, so the loop stops at end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    id = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    major = SafeParcelReader.readShort(parcel, header);
                    break;
                case 3:
                    minor = SafeParcelReader.readShort(parcel, header);
                    break;
                default:
                    // The header's size tells how far to skip, so unknown ids do not break the
                    // walk.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that the walk stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VersionTuple(id, major, minor);
    }

    @Override
    public VersionTuple[] newArray(int size) {
        // The array comes back empty, with every slot null.
        return new VersionTuple[size];
    }
}
