/*
 * Rebuilds a ResultData from a parcel in the SafeParcel header format, taking a string from field
 * 1 and an int from field 2. newArray supplies arrays typed as ResultData.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringIntParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String type = null;
        // These defaults, null and 0, are kept when the matching field is absent from the parcel.
        int amount = 0;
        // Reads fields until the end offset given by the object header; if a field id repeats, the
        // later value overwrites the earlier one.
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.readHeader(parcel);
            int parcelField = SafeParcelReader.getFieldId(header);

            // Field 1 is read as the string and field 2 as the int; any other field number goes to
            // skipUnknownField.
            if (parcelField != 1)
            {
                if (parcelField != 2)
                {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else
                {
                    amount = SafeParcelReader.readInt(parcel, header);
                }
            } else
            {
                type = SafeParcelReader.createString(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultData(type, amount);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ResultData[size];
    }
}
