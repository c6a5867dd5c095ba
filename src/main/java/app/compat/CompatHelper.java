package app.compat;

import values.CompatValue;

public final class CompatHelper {

    private CompatHelper() {
    }

    /**
     * Never returns null: a missing value resolves to one holding the default.
     */
    public static CompatValue resolve(CompatValue value) {
        return value != null ? value : new CompatValue(CompatBase.defaultValue());
    }
}
