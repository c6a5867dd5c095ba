package app.cache.factory;

/**
 * Base of the factories that build a Product from a Provider.
 */
public abstract class FactoryBase {
}
