/*
 * Broadcast receiver that tells its owning AdSessionManager whether the user is present.
 * ACTION_USER_PRESENT sets the flag to true and ACTION_SCREEN_OFF sets it to false. Any other
 * action changes nothing.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver
{
    final AdSessionManager owner;

    ScreenStateReceiver(AdSessionManager owner, ConstantsHolder holder)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
            AdSessionManager.setUserPresent(this.owner, true);
        else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            AdSessionManager.setUserPresent(this.owner, false);
    }
}
