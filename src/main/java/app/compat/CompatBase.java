package app.compat;

public abstract class CompatBase {

    /**
     * The value that stands in where none was set.
     */
    public static Object defaultValue() {
        return null;
    }
}
