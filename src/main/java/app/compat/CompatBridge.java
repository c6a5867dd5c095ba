package app.compat;

import values.CompatValue;

public final class CompatBridge extends CompatBase {

    // Delega a CompatHelper
    public static CompatValue resolve(CompatValue obj) {
        return CompatHelper.resolve(obj);
    }

    // Delega a CompatBase
    public static Object defaultValue() { return CompatBase.defaultValue(); }

}
