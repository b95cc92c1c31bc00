// Stand-in for app.core.PooledBitmapResource, a renamed copy of Glide's BitmapResource (a bitmap
// that goes back to its pool when recycled); it is Glide's BitmapResource.
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class PooledBitmapResource extends BitmapResource {
    public PooledBitmapResource(Bitmap bitmap, BitmapRecycler bitmapPool) {
        super(bitmap, bitmapPool);
    }
}
