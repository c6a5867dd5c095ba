package app.ads;

/**
 * PlatformCompat for API level 21 and up; each higher level extends the one below.
 */
class Api21Compat extends PlatformCompat
{
    Api21Compat()
    {
        super(null);
    }
}
