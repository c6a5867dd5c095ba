/*
 * Chainable encoder context that records named fields and boolean flags.
 */
package data.encoding;

public interface ContextEncoder {
    ContextEncoder addNamed(String fieldName);

    ContextEncoder addFlag(boolean flag);
}
