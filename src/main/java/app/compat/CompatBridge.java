/*
 * Static pass-through that forwards resolution to CompatHelper and default values to CompatBase.
 */
package app.compat;

import values.CompatValue;

public final class CompatBridge extends CompatBase {

    // Delegates to CompatHelper
    public static CompatValue resolve(CompatValue value) {
        return CompatHelper.resolve(value);
    }

    // Delegates to CompatBase
    public static Object defaultValue() { return CompatBase.defaultValue(); }

}
