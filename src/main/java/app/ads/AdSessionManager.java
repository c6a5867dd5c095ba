package app.ads;

/**
 * Session state of the ads runtime: whether the user is present (screen on and unlocked), which
 * ScreenStateReceiver keeps up to date.
 */
public final class AdSessionManager
{
    volatile boolean userPresent = true;

    static void setUserPresent(AdSessionManager manager, boolean present)
    {
        manager.userPresent = present;
    }

    /**
     * Nothing here turns cookies off, so a cookie manager is always worth asking for.
     */
    public boolean isCookieManagerUnavailable()
    {
        return false;
    }
}
