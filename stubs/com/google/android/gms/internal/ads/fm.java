// Stand-in for an ads SDK web view helper (the SDK is not served); handed to ll0.
package com.google.android.gms.internal.ads;

public class fm {
}
