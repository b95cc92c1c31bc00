/*
 * Shows a red rounded count badge that hides itself when its text is empty or zero. setTargetView
 * puts it in the target's FrameLayout parent, or wraps the target in a new FrameLayout, so the
 * badge overlays the target's top-right corner. The margin and gravity helpers cast to the
 * FrameLayout.LayoutParams that initialisation installs.
 */
package com.qualador.framelibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * badge view
 */
class BadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) :
    TextView(context, attrs, defStyle) {

    init {
        initView()
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, plus 0.5 gives 6.0, truncated to
     * 6.
     */
    private fun dpToPx(dip: Float): Int {
        val r = context.resources
        return (dip * r.displayMetrics.density + 0.5f).toInt()
    }

    private fun initView() {
        // Existing FrameLayout params are kept; the margin and gravity helpers cast to this type
        // and would fail on any other.
        if (layoutParams !is FrameLayout.LayoutParams) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT or Gravity.TOP
            )
        }
        setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)

        setPadding(dpToPx(8f), dpToPx(2f), dpToPx(8f), dpToPx(2f))
        setBadgeBackground(9, Color.parseColor("#FA482D"))
        gravity = Gravity.CENTER
        // Starts with the text 0, which setText turns into a hidden badge.
        setBadgeCount(0)
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        // Every text change, including those from setBadgeCount, reruns this check: null, empty or
        // "0" hides the badge with GONE, and anything else shows it.
        visibility = if (text == null || text.toString() == "" || text.toString().equals("0", ignoreCase = true))
            View.GONE
        else
            View.VISIBLE
        super.setText(text, type)
    }

    /**
     * add a background color for badge with a round border
     */
    fun setBadgeBackground(dipRadius: Int, badgeColor: Int) {
        val radius = dpToPx(dipRadius.toFloat())
        // All eight values are the same radius, so every corner gets an identical arc; the null
        // inset and inner radii give a solid fill.
        val outerRadian = floatArrayOf(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat()
        )
        val r = RoundRectShape(outerRadian, null, null)
        val drawable = ShapeDrawable(r)
        val paint = drawable.paint
        paint.color = badgeColor
        background = drawable
    }

    fun setBadgeCount(count: Int, maxCount: Int = 99) {
        // Counts above maxCount show as maxCount followed by a plus sign, so 150 with the default
        // 99 becomes 99+.
        text = if (count > maxCount) "$maxCount+" else count.toString()
    }

    /**
     * badge view margins in dip
     */
    fun setMarginsInDip(leftDipMargin: Int, topDipMargin: Int, rightDipMargin: Int, bottomDipMargin: Int) {
        val layoutParams = layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = dpToPx(leftDipMargin.toFloat())
        layoutParams.topMargin = dpToPx(topDipMargin.toFloat())
        layoutParams.rightMargin = dpToPx(rightDipMargin.toFloat())
        layoutParams.bottomMargin = dpToPx(bottomDipMargin.toFloat())
        setLayoutParams(layoutParams)
    }

    val badgeCount: Int?
        get() = if (text == null) {
            null
        } else try {
            // A capped value such as 99+ fails to parse, so this gives null rather than the real
            // count.
            text.toString().toInt()
        } catch (e: NumberFormatException) {
            null
        }

    var badgeGravity: Int
        get() = (layoutParams as FrameLayout.LayoutParams).gravity
        set(gravity) {
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.gravity = gravity
            layoutParams = lp
        }

    val badgeMargin: IntArray
        get() {
            val lp = layoutParams as FrameLayout.LayoutParams
            return intArrayOf(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
        }

    fun setBadgeMargin(dipMargin: Int) {
        setMarginsInDip(dipMargin, dipMargin, dipMargin, dipMargin)
    }

    fun setTargetView(target: View?) {
        // Detaching first lets the badge move between targets; a null target just leaves it
        // detached.
        if (parent != null)
            (parent as ViewGroup).removeView(this)

        target ?: return

        // FrameLayout is tested before ViewGroup because it is also a ViewGroup; matching it first
        // adds the badge beside the target without wrapping.
        when (target.parent) {
            is FrameLayout -> (target.parent as FrameLayout).addView(this)
            is ViewGroup -> {
                // 用一层FrameLayout包住target，再把badge加在其上
                val parentContainer = target.parent as ViewGroup
                // The index and the target's original params are captured before removal, so the
                // wrapper takes the target's exact slot and size in the parent.
                val groupIndex = parentContainer.indexOfChild(target)
                parentContainer.removeView(target)

                val frameLayout = FrameLayout(context)
                val parentLayoutParams = target.layoutParams
                frameLayout.layoutParams = parentLayoutParams

                // The target now fills the wrapper, and the badge, added last, draws above it at
                // its top-right gravity.
                target.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                parentContainer.addView(frameLayout, groupIndex, parentLayoutParams)
                frameLayout.addView(target)

                frameLayout.addView(this)
            }
            null -> Log.e(BadgeView::class.java.simpleName, "ParentView is needed")
        }

    }

}
