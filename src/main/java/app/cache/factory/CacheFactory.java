/*
 * Delegates product creation to ProductFactory for the given provider.
 */
package app.cache.factory;

import providers.Provider;

public final class CacheFactory extends FactoryBase {

  public static Product create(Provider provider) {
    return ProductFactory.create(provider);
  }

}
