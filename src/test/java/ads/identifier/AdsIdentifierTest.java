/*
 * Checks the advertising id binder plumbing: asInterface must return null, the local object
 * itself, or a proxy depending on what it gets, and the proxy must marshal each call into a
 * transaction and unmarshal replies and remote errors.
 */
package ads.identifier;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsIdentifierTest {
    /**
     * The interface token; enforceInterface throws SecurityException when a proxy writes any other
     * token.
     */
    private static final String TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** A service in another process: answers by transaction code, after checking the token. */
    static class RemoteService extends Binder {
        boolean received;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(TOKEN);
            // Code 1 answers with a string, code 2 records the boolean it was sent and answers
            // true, code 6 answers true; the test expects getId, setLimitAdTracking and
            // isLimitAdTracking to reach these.
            if (code == 1) {
                reply.writeNoException();
                reply.writeString("id-1");
            } else if (code == 2) {
                received = data.readInt() != 0;
                reply.writeNoException();
                reply.writeInt(1);
            } else if (code == 6) {
                reply.writeNoException();
                reply.writeInt(1);
            } else {
                // Unknown codes answer with an exception so that a proxy calling the wrong code
                // fails the test.
                reply.writeException(new SecurityException("unknown call"));
            }
            // Returning true marks the transaction as handled, so the reply is delivered.
            return true;
        }
    }

    @Test
    public void asInterfacePicksNullLocalOrProxy() throws Exception {
        assertNull(AdvertisingIdStub.asInterface(null));
        AdvertisingIdStub local = new AdvertisingIdStub() {
            public String getId() { return "local"; }
            public boolean isLimitAdTracking() { return false; }
            public boolean setLimitAdTracking(boolean limit) { return false; }
        };
        // A stub in the same process is expected back unchanged, with no proxy in between.
        assertSame(local, AdvertisingIdStub.asInterface(local));

        RemoteService remote = new RemoteService();
        AdvertisingIdService proxy = AdvertisingIdStub.asInterface(remote);
        assertTrue(proxy instanceof AdvertisingIdProxy);
        assertSame(remote, proxy.asBinder());
        assertEquals("id-1", proxy.getId());
        assertTrue(proxy.isLimitAdTracking());
        assertTrue(proxy.setLimitAdTracking(false));
        // Passing false is written as 0, so received stays false; passing true then flips it.
        assertFalse(remote.received);
        proxy.setLimitAdTracking(true);
        assertTrue(remote.received);
    }

    @Test(expected = SecurityException.class)
    public void remoteErrorIsRethrown() throws Exception {
        // This binder replies to every call with an exception, which the proxy is expected to read
        // back and rethrow as SecurityException.
        new AdvertisingIdProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeException(new SecurityException("denied"));
                return true;
            }
        }).getId();
    }
}
