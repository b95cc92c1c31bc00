// Stand-in for androidx.customview.widget.ViewDragHelper under the renamed `ah.DragHelper` that
// ScreenTestActivityV2 imports (no registry serves this name): create/processTouchEvent and the
// Callback members it uses, handed on to the real ViewDragHelper.
package ah

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

class DragHelper private constructor(private val helper: ViewDragHelper) {

    abstract class Callback {
        abstract fun tryCaptureView(child: View, pointerId: Int): Boolean
        open fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = 0
        open fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = 0
    }

    fun processTouchEvent(event: MotionEvent) = helper.processTouchEvent(event)

    companion object {
        @JvmStatic
        fun create(forParent: ViewGroup, callback: Callback): DragHelper =
            DragHelper(ViewDragHelper.create(forParent, object : ViewDragHelper.Callback() {
                override fun tryCaptureView(child: View, pointerId: Int) = callback.tryCaptureView(child, pointerId)
                override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
                    callback.clampViewPositionHorizontal(child, left, dx)
                override fun clampViewPositionVertical(child: View, top: Int, dy: Int) =
                    callback.clampViewPositionVertical(child, top, dy)
            }))
    }
}
