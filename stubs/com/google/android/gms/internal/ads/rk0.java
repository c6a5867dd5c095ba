// Stand-in for the ads SDK's web view client (the SDK is not served): a plain WebViewClient.
package com.google.android.gms.internal.ads;

import android.webkit.WebViewClient;

public class rk0 extends WebViewClient {
}
