/*
 * Client-side binder proxy for the advertising-ID interface: each call builds a request tagged
 * with the interface descriptor, sends it under a fixed transaction code through RemoteProxy,
 * reads one value from the reply and recycles that reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxy implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder binder) {
        // The descriptor must match what the remote side checks against the interface token
        // written at the start of every request.
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // The request Parcel is recycled inside transactAndRead, so only the reply is recycled
        // here.
        Parcel response = transactAndRead(1, obtainRequest());
        String advertisingId = response.readString();
        response.recycle();
        return advertisingId;
    }

    @Override
    public final boolean isLimitAdTracking() throws RemoteException {
        Parcel response = transactAndRead(6, obtainRequest());
        boolean limitAdTracking = ParcelUtils.readBoolean(response);
        response.recycle();
        return limitAdTracking;
    }

    @Override
    public final boolean setLimitAdTracking(boolean limitAdTracking) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelUtils.writeBoolean(request, limitAdTracking);
        Parcel response = transactAndRead(2, request);
        boolean didSet = ParcelUtils.readBoolean(response);
        response.recycle();
        return didSet;
    }
}
