// Stand-in for app.core.FileCache, a renamed copy of Glide's disk cache interface
// (com.bumptech.glide.load.engine.cache.DiskCache: get/put with a Writer) that FileCacheAdapter
// (a copy of Glide's DiskCacheAdapter) implements.
package app.core;

import com.bumptech.glide.load.Key;

import java.io.File;

public interface FileCache {
    File getFile(Key key);

    void store(Key key, Writer writer);

    interface Writer {
        /** Writes the data to the file; returns whether the write succeeded. */
        boolean write(File file);
    }
}
