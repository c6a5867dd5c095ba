package providers;

/**
 * Hands out the object a factory builds from.
 */
public interface Provider {
    Object get();
}
