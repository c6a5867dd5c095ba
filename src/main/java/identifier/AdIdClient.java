package identifier;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.BlockingServiceConnection;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ads.identifier.AdvertisingIdStub;

/**
 * Reads the advertising id from Google Play services' identifier service. Blocks: call it off
 * the main thread.
 */
public final class AdIdClient {
    private static final String ZEROED_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * True when the id Play services hand out is the zeroed stand-in id. Throws when Play services
     * are missing or outdated (IllegalStateException when the manifest lacks their version tag),
     * IOException when the service can't be reached.
     */
    public static boolean isAdIdFakeForDebugLogging(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        GooglePlayServicesUtilLight.ensurePlayServicesAvailable(context, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        BlockingServiceConnection connection = new BlockingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Connection failure");
        }
        try {
            return ZEROED_ID.equals(AdvertisingIdStub.asInterface(connection.getServiceWithTimeout(10, TimeUnit.SECONDS)).getId());
        } catch (InterruptedException | TimeoutException | RemoteException e) {
            throw new IOException(e);
        } finally {
            context.unbindService(connection);
        }
    }
}
