package app.cache.factory;

/**
 * What a factory built: the object its provider handed out.
 */
public final class Product {
    private final Object value;

    Product(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
