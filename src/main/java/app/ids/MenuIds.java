/*
 * Holds integer constants identifying three menu entries, compared by id elsewhere.
 */
package app.ids;

public final class MenuIds {
    public static final int menu_crop_view = 2131558400;
    public static final int menu_delete = 2131558401;
    public static final int menu_feedback = 2131558402;

    public MenuIds() {
    }
}
