package app.ads;

/**
 * Marks PlatformCompat's constructor for its level subclasses; carries no state.
 */
final class ConfigBuilder
{
}
