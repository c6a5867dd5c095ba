package app.ads;

/**
 * PlatformCompat for API level 30 and up.
 */
class Api30Compat extends Api28Compat
{
}
