// Stand-in for app.core.BitmapRecycler, a renamed copy of Glide's BitmapPool as BitmapDrawableEncoder
// (a copy of Glide's BitmapDrawableEncoder) receives it; it is Glide's BitmapPool.
package app.core;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public interface BitmapRecycler extends BitmapPool {
}
