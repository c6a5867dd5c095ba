package values;

/**
 * A value handed across the compat bridge; a null value means none was set.
 */
public final class CompatValue {
    private final Object value;

    public CompatValue(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
