/*
 * Keeps named maps of string pairs as java.util.Properties files in a FileStore. The name is cut
 * down to safe characters and given a .long or .short suffix by the persistent flag, so each name
 * has two separate files. load returns an empty map when the file is absent, and both load and
 * save turn an IOException into an IllegalStateException.
 */
package app.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import files.FileStore;

/**
 * Saves a cache's entries as a properties file in the FileStore, one file per buffer.
 */
public class PersistentStore {
    private final FileStore files;

    public PersistentStore(FileStore files) {
        this.files = files;
    }

    /**
     * The cache's name made safe for a file name.
     */
    public String key(String name) {
        // Every char other than a letter, digit, '_', '.' or '-' becomes '_', so "ads/main" and
        // "ads:main" both map to the same file, "ads_main".
        return name.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    private File file(String name, boolean persistent) {
        return files.getFile(key(name) + (persistent ? ".long" : ".short"));
    }

    public Map<String, String> load(String name, boolean persistent) {
        Map<String, String> values = new HashMap<>();
        File file = file(name, persistent);
        if (!file.exists()) {
            return values;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // stringPropertyNames yields only the entries whose key and value are both Strings, which
        // is all that Properties.load produces.
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return values;
    }

    public void save(String name, Map<String, String> values, boolean persistent) {
        Properties properties = new Properties();
        properties.putAll(values);
        try (OutputStream out = new FileOutputStream(file(name, persistent))) {
            // With a null comment, store writes no comment line except the time stamp that
            // Properties always puts first.
            properties.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
