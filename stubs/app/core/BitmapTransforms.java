// Stand-in for app.core.BitmapTransforms, a renamed copy of Glide's TransformationUtils; it hands
// on to com.bumptech.glide.load.resource.bitmap.TransformationUtils.
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

final class BitmapTransforms {
    private BitmapTransforms() {
    }

    static Bitmap centerInside(BitmapReusePool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
    }
}
