/*
 * Typed encoder that writes a value into an untyped context object.
 */
package data.encoding;

public interface ValueEncoder<T> {
    void encode(Object value, Object context);
}
