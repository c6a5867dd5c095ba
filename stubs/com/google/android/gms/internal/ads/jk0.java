// Stand-in for the ads SDK's ad web view (the SDK is not served); handed to ll0.
package com.google.android.gms.internal.ads;

public class jk0 {
}
