/*
 * Lets a Bitmap encoder write BitmapDrawable resources by handing it the drawable's bitmap,
 * wrapped in a PooledBitmapResource together with the shared BitmapRecycler. The wrapped encoder
 * also decides the encode strategy, so both methods defer to it.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class BitmapDrawableEncoder implements com.bumptech.glide.load.ResourceEncoder<BitmapDrawable> {
    private final BitmapRecycler bitmapPool;
    private final com.bumptech.glide.load.ResourceEncoder<Bitmap> encoder;

    public BitmapDrawableEncoder(BitmapRecycler bitmapPool, com.bumptech.glide.load.ResourceEncoder<Bitmap> encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(com.bumptech.glide.load.Options options) {
        return this.encoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(com.bumptech.glide.load.engine.Resource<BitmapDrawable> resource, File file, com.bumptech.glide.load.Options options) {
        // Only the bitmap is wrapped, so the Bitmap encoder does all the file writing, and its
        // boolean result is returned unchanged.
        return this.encoder.encode(new PooledBitmapResource(resource.get().getBitmap(), this.bitmapPool), file, options);
    }
}
