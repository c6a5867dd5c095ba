package ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of the advertising id interface: a binder that queryLocalInterface answers with
 * itself, so in-process callers skip the proxy.
 */
public class RemoteBinder extends Binder implements IInterface {
    protected RemoteBinder() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
