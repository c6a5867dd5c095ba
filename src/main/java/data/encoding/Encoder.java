/*
 * Generic contract that encodes a value into a caller-supplied context object.
 */
package data.encoding;

public interface Encoder<T> {

    void encode(Object value, Object context);
}
