/*
 * Turns a raw IBinder into an AdvertisingIdService: null stays null, a same-process object already
 * implementing the interface is returned as is, and anything else is wrapped in an
 * AdvertisingIdProxy.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends RemoteBinder implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface existing = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return existing instanceof AdvertisingIdService ? (AdvertisingIdService) existing : new AdvertisingIdProxy(binder);
    }
}
