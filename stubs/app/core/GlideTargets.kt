// Stand-ins for two obfuscated Glide 4 types that PhotoViewPagerActivity imports from app.core:
// yy = an ImageView target for bitmaps (com.bumptech.glide.request.target.BitmapImageViewTarget)
// whose onResourceReady carries the obfuscated name c, and iz = Glide's
// com.bumptech.glide.request.transition.Transition. Both hand on to the real Glide 4.12.
package app.core

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

typealias iz<R> = Transition<R>

abstract class yy(view: ImageView?) : BitmapImageViewTarget(view) {

    /** onResourceReady under its obfuscated name: show [resource] in the view. */
    abstract fun c(resource: Bitmap, transition: iz<in Bitmap>?)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        c(resource, transition)
    }
}
