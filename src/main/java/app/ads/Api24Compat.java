package app.ads;

/**
 * PlatformCompat for API level 24 and up.
 */
class Api24Compat extends Api21Compat
{
}
