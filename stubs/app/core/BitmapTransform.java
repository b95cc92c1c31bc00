// Stand-in for app.core.BitmapTransform, a renamed copy of Glide's BitmapTransformation, the base
// of CenterInsideTransformation. It is Glide's BitmapTransformation, handing the pool to the
// subclass as a BitmapReusePool.
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class BitmapTransform extends BitmapTransformation {

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        BitmapReusePool reusePool = pool instanceof BitmapReusePool ? (BitmapReusePool) pool : new BitmapReusePool(pool);
        return transform(reusePool, toTransform, outWidth, outHeight);
    }

    protected abstract Bitmap transform(BitmapReusePool pool, Bitmap toTransform, int outWidth, int outHeight);
}
