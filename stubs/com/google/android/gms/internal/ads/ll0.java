// Stand-in for the ads SDK's default web view client for an ad web view (the SDK is not served):
// a plain WebViewClient that takes the web view and its helper.
package com.google.android.gms.internal.ads;

public class ll0 extends rk0 {
    public ll0(jk0 webView, fm helper, boolean flag) {
    }
}
