package files;

import java.io.File;

/**
 * Files kept under one directory, by name; the directory is made on first use.
 */
public class FileStore {
    private final File dir;

    public FileStore(File dir) {
        this.dir = dir;
    }

    public File getFile(String name) {
        dir.mkdirs();
        return new File(dir, name);
    }
}
