/*
 * Re-exports the app's R.color ids as constants in app.ids. They are assigned once, in the static
 * initializer, when the class first loads.
 */
package app.ids;

import com.obdeto.healthcalculator.R;

public final class Colors {
    public static final int transparent;
    public static final int utils_icon_color;
    public static final int utils_primary_text;

    public Colors() {
    }

    static {
        transparent = R.color.transparent;
        utils_icon_color = R.color.utils_icon_color;
        utils_primary_text = R.color.utils_primary_text;
    }
}
