/*
 * A type string and an amount that cross the binder as a safe parcel. writeToParcel frames them in
 * an object header under field ids 1 and 2, and CREATOR, a StringIntParcelCreator, is the
 * Parcelable factory that Android looks up for this class.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A type string (field 1) and an amount (field 2), parceled as a safe parcel.
 */
public final class ResultData extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<ResultData> CREATOR = new StringIntParcelCreator();
    public final String type;
    public final int amount;

    public ResultData(String type, int amount)
    {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // beginObjectHeader returns where the header starts. finishObjectHeader needs that
        // position to write the object's length, so the two calls must bracket every field write.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With false, a null type is left out of the parcel instead of being written as a null
        // entry.
        SafeParcelWriter.writeString(dest, 1, this.type, false);
        SafeParcelWriter.writeInt(dest, 2, this.amount);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
