// Stand-in for the ads SDK's async function (the SDK is not served): turns an input into a future.
package com.google.android.gms.internal.ads;

public interface l93 {
    pa3 a(Object input) throws Exception;
}
