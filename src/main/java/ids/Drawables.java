/*
 * Exposes two drawable resource ids as static constants. A static initializer copies them from R.
 */
package ids;

import com.obdeto.healthcalculator.R;

public final class Drawables {
    public static final int ic_facebook;
    public static final int ic_whatsapp;

    public Drawables() {
    }

    static {
        ic_facebook = R.drawable.ic_facebook;
        ic_whatsapp = R.drawable.ic_whatsapp;
    }
}
