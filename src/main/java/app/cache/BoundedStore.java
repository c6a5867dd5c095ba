package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value pairs up to maxEntries keys, each key and value at most maxLength chars.
 */
public class BoundedStore {
    private final int maxEntries;
    private final int maxLength;
    private final Map<String, String> entries = new HashMap<>();

    public BoundedStore(int maxEntries, int maxLength) {
        this.maxEntries = maxEntries;
        this.maxLength = maxLength;
    }

    /**
     * Refuses a key or value longer than maxLength, and a new key once maxEntries are held.
     */
    public synchronized boolean tryPut(String key, String value) {
        if (key.length() > maxLength || value.length() > maxLength) {
            return false;
        }
        if (!entries.containsKey(key) && entries.size() >= maxEntries) {
            return false;
        }
        entries.put(key, value);
        return true;
    }

    public synchronized void load(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            tryPut(entry.getKey(), entry.getValue());
        }
    }

    public synchronized Map<String, String> toMap() {
        return new HashMap<>(entries);
    }
}
