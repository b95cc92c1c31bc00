// Stand-in for uk.co.senab.views.PhotoView, a renamed copy of Chris Banes' PhotoView that
// PhotoViewPagerActivity imports (no release has that package). It is the real PhotoView 1.2.4
// (uk.co.senab.photoview.PhotoView, in the pom) under the imported name, plus the obfuscated
// member the caller uses: b(scale, focalX, focalY, animate) = setScale(...).
package uk.co.senab.views

import android.content.Context
import android.util.AttributeSet

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : uk.co.senab.photoview.PhotoView(context, attrs, defStyle) {

    /** setScale(scale, focalX, focalY, animate) under its obfuscated name. */
    fun b(scale: Float, focalX: Float, focalY: Float, animate: Boolean) {
        setScale(scale, focalX, focalY, animate)
    }
}
