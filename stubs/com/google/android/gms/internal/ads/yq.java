// Stand-in for the ads SDK's flag list (the SDK is not served): each flag with its default value,
// read through client.FlagConfig. The names are the ones the callers use.
package com.google.android.gms.internal.ads;

public final class yq {
    public static final yq S0 = new yq(false);
    public static final yq T2 = new yq(false);
    public static final yq W1 = new yq(false);
    public static final yq X1 = new yq(false);
    public static final yq Z1 = new yq(false);
    public static final yq a2 = new yq(false);
    public static final yq a3 = new yq(false);
    public static final yq b2 = new yq(true);
    public static final yq d9 = new yq(true);
    public static final yq e9 = new yq(false);

    public final Object defaultValue;

    private yq(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
