/*
 * Bitmap transformation that delegates to BitmapTransforms.centerInside with the reuse pool and
 * the target size. Any two instances are equal, share one hash code and write the same ID bytes
 * into the disk cache key, so their cached results are interchangeable.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class CenterInsideTransformation extends BitmapTransform {

  public CenterInsideTransformation() { }

  private static final String ID = "com.bumptech.glide.load.resource.bitmap.CenterInside";
  private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

  @Override
  protected Bitmap transform(
      BitmapReusePool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return BitmapTransforms.centerInside(pool,
        toTransform,
        outWidth,
        outHeight);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterInsideTransformation;
  }

  @Override
  public int hashCode() {
    return -670243078;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
