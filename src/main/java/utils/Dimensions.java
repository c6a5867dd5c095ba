/*
 * Converts a length in dp to whole screen pixels using the display's density, rounding to the
 * nearest pixel: at density 2, 10.3 dp gives 20.6, so 21.
 */
package utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Dimensions {

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
