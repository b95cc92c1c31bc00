/*
 * Plugs into Glide so a File model can be loaded as a ByteBuffer. The factory builds the loader,
 * and the loader pairs a cache key with a fetcher for each request. The fetcher produces the
 * buffer inside loadData and reports it through the callback. It keeps no state beyond the File,
 * so cleanup and cancel have nothing to do.
 */
package app.core;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A simple model loader for loading {@link java.nio.ByteBuffer ByteBuffers}
 * from {@link java.io.File Files}.
 */
public class ByteBufferFileModelLoader implements ModelLoader<File, ByteBuffer> {
    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File model, int width, int height,
            com.bumptech.glide.load.Options options) {
        // The ObjectKey wraps the File itself, so requests for equal File objects share one cache
        // key.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new ByteBufferFetcher(model));
    }

    @Override
    public boolean handles(File model) {
        // Every File is accepted; a missing or unreadable file shows up only later, as a load
        // failure in the fetcher.
        return true;
    }

    /**
     * Fetches {@link ByteBuffer ByteBuffers} from {@link File Files}.
     */
    private static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {
        private final File file;

        ByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override
        public void loadData(com.bumptech.glide.Priority priority,
                DataFetcher.DataCallback<? super ByteBuffer> callback) {
            ByteBuffer result;
            try {
                // Glide's ByteBufferUtil.fromFile supplies a buffer for the whole file in one
                // call, within loadData.
                result = ByteBufferUtil.fromFile(file);
            } catch (IOException e) {
                // The debug message appears only when the tag is loggable at DEBUG; the failure is
                // still passed to the callback either way.
                if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }
                callback.onLoadFailed(e);
                // Returning here ensures the callback gets exactly one of onLoadFailed or
                // onDataReady.
                return;
            }

            callback.onDataReady(result);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public com.bumptech.glide.load.DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device, not from a remote source.
            return com.bumptech.glide.load.DataSource.LOCAL;
        }
    }

    /**
     * Factory for loading {@link ByteBuffer ByteBuffers} from {@link File Files}.
     */
    public static class ByteBufferFileFactory implements ModelLoaderFactory<File, ByteBuffer> {
        @Override
        public ModelLoader<File, ByteBuffer> build(
                MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader; loaders hold no state, so teardown has nothing to
            // release.
            return new ByteBufferFileModelLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
