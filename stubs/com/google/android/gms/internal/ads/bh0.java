// Stand-in for the ads SDK's default qg0 component (the SDK is not served).
package com.google.android.gms.internal.ads;

public class bh0 extends qg0 {
}
