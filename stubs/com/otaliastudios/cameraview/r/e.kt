// Stand-in for CameraView's com.otaliastudios.cameraview.size.SizeSelectors under its obfuscated name
// `r.e` (AcCheckActivity: e.b(e.a(e.f(800), e.e(800)))): a = and, b = or, f = maxWidth, e = maxHeight.
// Hands on to com.otaliastudios:cameraview.
package com.otaliastudios.cameraview.r

import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors

object e {
    /** and */
    @JvmStatic
    fun a(vararg selectors: SizeSelector): SizeSelector = SizeSelectors.and(*selectors)

    /** or */
    @JvmStatic
    fun b(vararg selectors: SizeSelector): SizeSelector = SizeSelectors.or(*selectors)

    /** maxWidth */
    @JvmStatic
    fun f(width: Int): SizeSelector = SizeSelectors.maxWidth(width)

    /** maxHeight */
    @JvmStatic
    fun e(height: Int): SizeSelector = SizeSelectors.maxHeight(height)
}
