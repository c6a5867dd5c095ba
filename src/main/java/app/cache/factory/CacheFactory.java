package app.cache.factory;

import providers.Provider;

public final class CacheFactory extends FactoryBase {

  public static Product create(Provider context) {
    return ProductFactory.create(context);
  }

}
