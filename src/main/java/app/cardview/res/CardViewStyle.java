/*
 * Holds four integer constants named after card styles; the class has no behavior.
 */
package app.cardview.res;

public final class CardViewStyle {

    public static final int Base_CardView = 2131886094;

    public static final int CardView = 2131886316;

    public static final int CardView_Dark = 2131886317;

    public static final int CardView_Light = 2131886318;
}
