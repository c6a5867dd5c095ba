/*
 * Holds eight flags and numbers plus an optional label and carries them across a Parcel in
 * SafeParcel format. writeToParcel tags each field with a numeric id, and AdSettingsParcelCreator
 * reads the fields back by the same ids.
 */
package ads.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdSettingsParcel extends AbstractSafeParcelable {
    public final boolean enabled;
    /**
     * Used by the Parcelable machinery to rebuild instances, so it must decode exactly the ids
     * that writeToParcel emits.
     */
    public static final Parcelable.Creator<AdSettingsParcel> CREATOR = new AdSettingsParcelCreator();
    public final boolean verbose;
    public final String label;
    public final boolean flagQ;
    public final float ratio;
    public final int level;
    public final boolean flagT;
    public final boolean flagU;
    public final boolean flagV;

    /**
     * The label is always null through this constructor; only the package-private one, which the
     * creator calls, sets it.
     */
    public AdSettingsParcel(boolean enabled, boolean verbose, boolean flagQ, float ratio, int level, boolean flagT, boolean flagU, boolean flagV) {
        this(enabled, verbose, null, flagQ, ratio, level, flagT, flagU, flagV);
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
        // Ids 2 through 10 must match the creator's switch, or values decode into the wrong
        // fields. With false as the last argument, a null label writes no field at all, and the
        // reader keeps its null default.
        int startPos = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 2, this.enabled);
        SafeParcelWriter.writeBoolean(dest, 3, this.verbose);
        SafeParcelWriter.writeString(dest, 4, this.label, false);
        SafeParcelWriter.writeBoolean(dest, 5, this.flagQ);
        SafeParcelWriter.writeFloat(dest, 6, this.ratio);
        SafeParcelWriter.writeInt(dest, 7, this.level);
        SafeParcelWriter.writeBoolean(dest, 8, this.flagT);
        SafeParcelWriter.writeBoolean(dest, 9, this.flagU);
        SafeParcelWriter.writeBoolean(dest, 10, this.flagV);
        SafeParcelWriter.finishObjectHeader(dest, startPos);
    }

}
