package app.ads;

/**
 * PlatformCompat for API level 26 and up.
 */
class Api26Compat extends Api24Compat
{
}
