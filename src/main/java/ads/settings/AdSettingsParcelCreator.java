/*
 * Rebuilds an AdSettingsParcel from a SafeParcel-encoded Parcel. It reads tagged fields until the
 * object's end offset, then passes them to the package-private constructor.
 */
package ads.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdSettingsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end offset bounds the loop below; each field starts with a header that
        // carries its id and size.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stay for any id the parcel lacks. For example, a parcel with only id 2
        // yields enabled as written, label null, ratio 0.0, and every other value false or 0.
        boolean enabled = false;
        boolean verbose = false;
        String label = null;
        boolean flagQ = false;
        float ratio = 0.0F;
        int level = 0;
        boolean flagT = false;
        boolean flagU = false;
        boolean flagV = false;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    verbose = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    flagQ = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    ratio = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    level = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    flagT = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    flagU = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    flagV = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Unknown ids are skipped by the size in their header, so parcels with extra
                // fields still decode.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if reading did not stop exactly at the end offset, so a malformed parcel fails
        // instead of yielding partial data.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdSettingsParcel(enabled, verbose, label, flagQ, ratio, level, flagT, flagU, flagV);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdSettingsParcel[size];
    }

}
