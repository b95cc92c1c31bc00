package app.core;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * File cache that stores nothing and never returns a file.
 */
public class FileCacheAdapter implements FileCache
{
    @Override
    public File getFile(Key key) {
        return null;
    }

    @Override
    public void store(Key key, FileCache.Writer writer) {

    }
}
