/*
 * Runs as a background task that asks AdIdClient whether the advertising ID is fake for debug
 * logging and passes the answer to we0.j. Any of the four caught failures counts as false, so
 * we0.j is still called once for each run.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.internal.ads.we0;
import com.google.android.gms.internal.ads.xe0;

import java.io.IOException;

final class AdIdDebugTask extends BackgroundTask
{
    private final Context context;

    AdIdDebugTask(Context context)
    {
        this.context = context;
    }

    @Override
    public final void execute()
    {
        boolean adIdFake;
        try
        {
            adIdFake = identifier.AdIdClient.isAdIdFakeForDebugLogging(this.context);
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e)
        {
            xe0.e("Fail to get isAdIdFakeForDebugLogging", e);
            // Falling back to false lets the failure path reach the same we0.j and xe0.g calls as
            // a successful lookup.
            adIdFake = false;
        }
        we0.j(adIdFake);
        xe0.g("Update ad debug logging enablement as " + adIdFake);
    }
}
