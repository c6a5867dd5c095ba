/*
 * Looks up theme attributes and colour resources for drawing and text, plus the two sans-serif
 * typefaces that the other getters return.
 */
package utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.obdeto.healthcalculator.R;

/**
 * Colours and typefaces of the current theme.
 */
public class ThemeHelper {

    /**
     * Resolves one attribute against the context's current theme; an attribute the theme does not
     * set gives 0, a fully transparent colour.
     */
    private static int getThemeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0);
        // The TypedArray is pooled and must be recycled once the colour is read.
        a.recycle();
        return color;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getAccentColor(Context context) {
        return getThemeColor(context, R.attr.colorAccent);
    }

    public static int getPrimaryColor(Context context) {
        return getThemeColor(context, R.attr.colorPrimary);
    }

    public static int getPrimaryTextColor(Context context) {
        return getThemeColor(context, android.R.attr.textColorPrimary);
    }

    public static int getTextColor(Context context) {
        return getColor(context, R.color.snackbar_text);
    }

    public static int getMarkerColor(Context context) {
        return getAccentColor(context);
    }

    public static int getLineColor(Context context) {
        return getColor(context, R.color.utils_divider);
    }

    public static Typeface getTypeface(Context context) {
        return getRobotoRegularTypeface(context);
    }

    public static Typeface getRobotoRegularTypeface(Context context) {
        // The context is not used; "sans-serif" and "sans-serif-medium" are system font families,
        // so no asset loading is involved.
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getRobotoMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
