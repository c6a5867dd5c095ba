/*
 * Tests ad platform support code: safe-parcel reading that skips unknown fields, a per-interval
 * rate limiter, choosing a compat implementation by API level, screen state tracking and
 * background tasks.
 */
package app.ads;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Parcel;
import android.webkit.WebResourceResponse;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.we0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsPlatformTest {
    @Test
    public void resultDataParcelKeepsFieldsAndSkipsOthers() {
        Parcel parcel = Parcel.obtain();
        // The header reserves room for the object's total size; finishObjectHeader fills it in, so
        // a reader knows where this object ends and the next one starts.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, 5);
        // Field 3 is not a ResultData field; the reader is expected to skip it, and fields 1 and 2
        // are written out of order on purpose.
        SafeParcelWriter.writeLong(parcel, 3, 9L);
        SafeParcelWriter.writeString(parcel, 1, "coins", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // The second object comes from ResultData's own writer, following the first in the same
        // parcel.
        new ResultData("gems", 7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultData first = ResultData.CREATOR.createFromParcel(parcel);
        // Reading continues where the first object ended, which only works if its size in the
        // header was honoured.
        ResultData second = ResultData.CREATOR.createFromParcel(parcel);
        assertEquals("coins", first.type);
        assertEquals(5, first.amount);
        assertEquals("gems", second.type);
        assertEquals(7, second.amount);
        parcel.recycle();
    }

    @Test
    public void rateLimiterAllowsOncePerInterval() {
        // An interval of 1000 ms on the simulated clock, which ShadowSystemClock moves.
        RateLimiter limiter = new RateLimiter(1000);
        assertTrue(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        // At 999 ms the interval has not passed; the extra 1 ms reaches exactly 1000, which is
        // expected to allow the next acquire.
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        assertFalse(limiter.tryAcquire());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(limiter.tryAcquire());
    }

    @Test
    public void forApiLevelPicksHighestFit() {
        // Each level is expected to get the highest implementation it meets: 35 gets Api30, 29
        // gets Api28, 25 gets Api24, and 20 gets the base class.
        assertEquals(Api30Compat.class, PlatformCompat.forApiLevel(35).getClass());
        assertEquals(Api28Compat.class, PlatformCompat.forApiLevel(29).getClass());
        assertEquals(Api26Compat.class, PlatformCompat.forApiLevel(26).getClass());
        assertEquals(Api24Compat.class, PlatformCompat.forApiLevel(25).getClass());
        assertEquals(Api21Compat.class, PlatformCompat.forApiLevel(21).getClass());
        assertEquals(PlatformCompat.class, PlatformCompat.forApiLevel(20).getClass());
    }

    @Test
    public void levelVersionsUseRingerModeAndResponseDetails() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        PlatformCompat compat = PlatformCompat.forApiLevel(21);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, compat.getRingerMode(audio));
        // The base implementation, used below level 21, is expected to answer 0 instead of reading
        // the ringer mode.
        assertEquals(0, PlatformCompat.forApiLevel(20).getRingerMode(audio));
        // The level 30 implementation must pass status code, reason phrase and headers through to
        // the WebResourceResponse.
        WebResourceResponse response = PlatformCompat.forApiLevel(30).createResourceResponse("text/plain", "utf-8", 404,
                "Not Found", Collections.singletonMap("X-A", "1"), new ByteArrayInputStream(new byte[0]));
        assertEquals(404, response.getStatusCode());
        assertEquals("Not Found", response.getReasonPhrase());
        assertEquals(Collections.singletonMap("X-A", "1"), response.getResponseHeaders());
    }

    @Test
    public void screenStateSetsUserPresence() {
        AdSessionManager manager = new AdSessionManager();
        ScreenStateReceiver receiver = new ScreenStateReceiver(manager, new ConstantsHolder());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(manager.userPresent);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_ON));
        // Turning the screen on alone is expected not to mark the user present; only the unlock
        // broadcast does.
        assertFalse(manager.userPresent);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(manager.userPresent);
    }

    @Test
    public void scheduledTaskRunsOnExecutorThread() throws Exception {
        ObjectHolder ranOn = new ObjectHolder();
        assertNull(ranOn.getValue());
        // schedule returns a future; get waits up to 5 s and throws TimeoutException if the task
        // never runs.
        new BackgroundTask() {
            @Override
            public void execute() {
                ranOn.setValue(Thread.currentThread());
            }
        }.schedule().get(5, TimeUnit.SECONDS);
        assertNotNull(ranOn.getValue());
        // Comparing threads checks that the task did not run inline on the calling thread.
        assertNotSame(Thread.currentThread(), ranOn.getValue());
    }

    @Test
    public void adIdDebugTaskTurnsLoggingOffWithoutPlayServices() throws Exception {
        // After we0.j(true), the task is expected to leave we0.debugLogging false in this test
        // environment, which the test treats as lacking Play services.
        we0.j(true);
        new AdIdDebugTask(RuntimeEnvironment.getApplication()).schedule().get(5, TimeUnit.SECONDS);
        assertFalse(we0.debugLogging);
    }
}
