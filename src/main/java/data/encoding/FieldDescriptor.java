/*
 * Immutable description of a field: a name plus annotation instances keyed by their annotation
 * type. Plain descriptors come from of(name), and annotated ones are assembled with a Builder and
 * frozen by build(). Equality and hashing cover both the name and the properties, so descriptors
 * can serve as map keys.
 */
package data.encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    private final String name;

    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when no annotation of that type was added.
     */
    public <T extends Annotation> T getProperty(Class<T> type) {
        return (T) properties.get(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal descriptors always hash
        // alike.
        return name.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{"
                + "name=" + name + ", properties=" + properties.values() + "}";
    }

    public static final class Builder {
        private final String name;

        private Map<Class<?>, Object> properties = null;

        Builder(String name) {
            this.name = name;
        }

        /**
         * Copies the accumulated map into an unmodifiable one, so later addProperty calls do not
         * change descriptors already built. With no properties it uses the empty map, which makes
         * builder("x").build() equal to of("x").
         */
        public FieldDescriptor build() {
            return new FieldDescriptor(
                    name,
                    properties == null
                            ? Collections.<Class<?>, Object>emptyMap()
                            : Collections.unmodifiableMap(new HashMap<>(properties)));
        }

        /**
         * Keyed by annotationType, so adding a second annotation of the same type replaces the
         * first.
         */
        public <T extends Annotation> Builder addProperty(T property) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            properties.put(property.annotationType(), property);
            return this;
        }
    }
}
