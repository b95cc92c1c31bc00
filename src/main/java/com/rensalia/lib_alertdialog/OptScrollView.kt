/*
 * A scroll view whose height is capped at the screen height minus 240 dp. onMeasure measures the
 * children, keeps the width from the spec, and takes its height from getBoundedHeight.
 */
package com.rensalia.lib_alertdialog

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ScrollView

class OptScrollView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(mContext, attrs, defStyleAttr) {

    /**
     * The conversion uses the system display metrics, not this view's context.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Resources.getSystem().displayMetrics
        )
    }

    fun getBoundedHeight(measureSpec: Int, context: Context) : Int {
        val heightSize: Int
        val measureSepcMode = View.MeasureSpec.getMode(measureSpec);

        if (measureSepcMode != MeasureSpec.EXACTLY) {
            // Without an exact spec, the first child's measured height is used, so the view needs
            // at least one child.
            val contentHeight = this.getChildAt(0).measuredHeight
            heightSize = contentHeight
        } else {
            heightSize = View.MeasureSpec.getSize(measureSpec)
        }
        val padding = dpToPx(160+80F)

        // On a 2400 px screen at density 3, 240 dp is 720 px, so the cap is 1680 px.
        if (heightSize > ScreenUtil.getScreenHeight(context) - padding) {
            return (ScreenUtil.getScreenHeight(context) - padding).toInt()
        }
        return heightSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // 获取宽度和高度
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = getBoundedHeight(heightMeasureSpec, mContext)
        setMeasuredDimension(width, height)
    }
}
