/*
 * Groups integer constants, one per card attribute name, in a final class with no state or
 * behavior.
 */
package app.cardview.res;

public final class CardViewAttrs {

    /**
     * Each field is a static final int set from a literal, so Java inlines it into callers at
     * compile time, and changing a value means recompiling its users.
     */
    public static final int cardBackgroundColor = 2130968706;

    public static final int cardCornerRadius = 2130968707;

    public static final int cardElevation = 2130968708;

    public static final int cardMaxElevation = 2130968710;

    public static final int cardPreventCornerOverlap = 2130968711;

    public static final int cardUseCompatPadding = 2130968712;

    public static final int contentPadding = 2130968824;

    public static final int contentPaddingBottom = 2130968825;

    public static final int contentPaddingLeft = 2130968827;

    public static final int contentPaddingRight = 2130968828;

    public static final int contentPaddingTop = 2130968830;

    public static final int cardViewStyle = 2130968713;
}
