// Stand-in for the ads SDK's listenable future (the SDK is not served): a plain FutureTask.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class pa3 extends FutureTask<Object> {
    public pa3(Callable<Object> callable) {
        super(callable);
    }
}
