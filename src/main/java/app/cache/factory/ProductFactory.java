/*
 * Calls provider.get once and wraps that object in a Product.
 */
package app.cache.factory;

import providers.Provider;

public final class ProductFactory {

    public static Product create(Provider provider) {
        return new Product(provider.get());
    }
}
