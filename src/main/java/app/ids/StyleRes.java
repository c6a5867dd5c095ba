/*
 * Re-exports two R.style theme ids, both set once when the class first loads.
 */
package app.ids;

import com.obdeto.healthcalculator.R;

public final class StyleRes {
    public static final int ObdeToTheme_2;
    public static final int TransparentTheme;

    public StyleRes() {
    }

    static {
        ObdeToTheme_2 = R.style.ObdeToTheme_2;
        TransparentTheme = R.style.TransparentTheme;
    }
}
