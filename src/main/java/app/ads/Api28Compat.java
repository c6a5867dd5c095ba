package app.ads;

/**
 * PlatformCompat for API level 28 and up.
 */
class Api28Compat extends Api26Compat
{
}
