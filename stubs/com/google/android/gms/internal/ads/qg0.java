// Stand-in for an ads SDK component type (the SDK is not served); AdComponents holds one.
package com.google.android.gms.internal.ads;

public class qg0 {
}
