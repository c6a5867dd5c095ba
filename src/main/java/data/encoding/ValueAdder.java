/*
 * Sink that adds typed values under a FieldDescriptor, with each method returning a ValueAdder so
 * calls can be chained.
 */
package data.encoding;

public interface ValueAdder {
    ValueAdder addInt(FieldDescriptor field, int value);

    ValueAdder addLong(FieldDescriptor field, long value);

    ValueAdder addObject(FieldDescriptor field, Object value);

    ValueAdder addBoolean(FieldDescriptor field, boolean value);
}
