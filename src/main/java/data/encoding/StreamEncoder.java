package data.encoding;

import java.io.Writer;

/**
 * Encoder for producing encoded string from objects
 */
public interface StreamEncoder {
    /**
     * Output goes to the supplied writer.
     */
    void encode(Object o, Writer writer);

    String encodeToString(Object o);
}
