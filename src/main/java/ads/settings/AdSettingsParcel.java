package ads.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import serialization.ParcelWriter;

public final class AdSettingsParcel extends AbstractSafeParcelable {
    public final boolean enabled;
    public static final Parcelable.Creator<AdSettingsParcel> CREATOR = new AdSettingsParcelCreator();
    public final boolean verbose;
    public final String label;
    public final boolean flagQ;
    public final float ratio;
    public final int level;
    public final boolean flagT;
    public final boolean flagU;
    public final boolean flagV;

    public AdSettingsParcel(boolean enabled, boolean initialized, boolean flagQ, float ratio, int level, boolean flagT, boolean flagU, boolean flagV) {
        this(enabled, initialized, null, flagQ, ratio, level, flagT, flagU, flagV);
    }

    AdSettingsParcel(boolean enabled, boolean verbose, String label, boolean flagQ, float ratio, int level, boolean flagT, boolean flagU, boolean flagV) {
        this.enabled = enabled;
        this.verbose = verbose;
        this.label = label;
        this.flagQ = flagQ;
        this.ratio = ratio;
        this.level = level;
        this.flagT = flagT;
        this.flagU = flagU;
        this.flagV = flagV;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int startPos = ParcelWriter.beginObject(dest);
        ParcelWriter.writeBoolean(dest, 2, this.enabled);
        ParcelWriter.writeBoolean(dest, 3, this.verbose);
        ParcelWriter.writeString(dest, 4, this.label, false);
        ParcelWriter.writeBoolean(dest, 5, this.flagQ);
        ParcelWriter.writeFloat(dest, 6, this.ratio);
        ParcelWriter.writeInt(dest, 7, this.level);
        ParcelWriter.writeBoolean(dest, 8, this.flagT);
        ParcelWriter.writeBoolean(dest, 9, this.flagU);
        ParcelWriter.writeBoolean(dest, 10, this.flagV);
        ParcelWriter.finishObject(dest, startPos);
    }

}
