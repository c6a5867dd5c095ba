/*
 * Holds four integer constants named after card background and shadow colors, with no other code.
 */
package app.cardview.res;

public final class CardViewColors {

    public static final int cardview_dark_background = 2131099693;

    public static final int cardview_light_background = 2131099694;

    public static final int cardview_shadow_end_color = 2131099695;

    public static final int cardview_shadow_start_color = 2131099696;
}
