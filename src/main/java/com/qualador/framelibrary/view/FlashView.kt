/*
 * Cycles through a list of strings as a vertical ticker, sliding each new line in from above. A
 * container holding two TextViews is laid out from one view height above the top down to the
 * bottom, and an ObjectAnimator moves its translationY down by that height. Each run's start fills
 * the texts from currentIndex; its end advances the index with wraparound and restarts the same
 * animator. Detaching cancels the loop and attaching resumes it.
 */
package com.qualador.framelibrary.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 垂直字幕轮播
 */
class FlashView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), Animator.AnimatorListener {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private val container: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private lateinit var textView1: TextView
    private lateinit var textView2: TextView
    /**
     * Index in data of the line shown before the next slide; it wraps back to 0 on reaching
     * data.size.
     */
    private var currentIndex: Int = 0
    private val childLayoutParams: LayoutParams = LayoutParams(-1, -1)
    private var animator: Animator? = null
    /**
     * intervalTime becomes the animator's startDelay and durationTime its duration, both in
     * milliseconds, read only when the animator is created.
     */
    var intervalTime: Long = 3000
    var durationTime: Long = 3000
    var interpolator: Interpolator = LinearInterpolator()
    val data: MutableList<String> = mutableListOf()

    var onItemClickListener: OnItemClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        textView1 = TextView(context)
        textView2 = TextView(context)
        val textViewList = mutableListOf(textView1, textView2)
        val iterator = textViewList.iterator()

        iterator.forEach {
            it.setSingleLine()
            it.setEllipsize(TextUtils.TruncateAt.END)
            it.setMaxLines(1)
        }
        currentIndex = 0

        childLayoutParams.gravity = Gravity.CENTER
        textViewList.forEach { container.addView(it) }
        addView(container)
    }

    private fun nextIndex(): Int {
        // Wraps to 0 past the last item: with 3 items, index 2 gives 0.
        return if (currentIndex >= data.size - 1) {
            0
        } else {
            currentIndex + 1
        }
    }

    private fun startTranslation(distance: Float) {
        val anim = animator
        // An animator that has already started is left running, so repeated layout changes do not
        // stack a second one.
        if (anim != null && anim.isStarted) {
            return
        }
        animator = ObjectAnimator.ofFloat(container, "translationY", distance).apply {
            interpolator = this@FlashView.interpolator
            duration = durationTime
            addListener(this@FlashView)
            startDelay = intervalTime
            start()
        }
    }

    override fun onAnimationEnd(animator: Animator?) {
        // Advances and wraps, so with 3 items index 2 becomes 3 and then 0, and then runs the same
        // animator again after its start delay.
        currentIndex++
        if (currentIndex >= data.size) {
            currentIndex = 0
        }
        animator?.start()
    }

    override fun onAnimationStart(animator: Animator?) {
        refreshTextViewText()
    }

    override fun onAnimationCancel(animator: Animator?) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.let {
            if (!it.isStarted) {
                it.addListener(this)
                it.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        animator?.let {
            // The listener is removed before cancel because cancel also ends the animator, and
            // onAnimationEnd would otherwise restart it.
            it.removeListener(this)
            it.cancel()
        }
        super.onDetachedFromWindow()
    }

    override fun onAnimationRepeat(animator: Animator?) {
    }

    private fun updateTextAndTag(textView: TextView, tag: Int) {
        textView.text = data[tag]
        textView.tag = tag
    }

    private fun refreshTextViewText() {
        when (val size = data.size) {
            0 -> {
                textView1.text = ""
                textView2.text = ""
                textView1.setOnClickListener(null)
                textView2.setOnClickListener(null)
            }
            // With one item, both views show it and report index 0 on click, so the slide shows
            // the same text.
            1 -> {
                textView1.text = data[0]
                textView2.text = data[0]
                textView1.setOnClickListener {
                    onItemClickListener?.onItemClick(0)
                }
                textView2.setOnClickListener {
                    onItemClickListener?.onItemClick(0)
                }
            }
            else -> {

                // Child 0 sits above the visible area and slides in, so it gets the next item,
                // while child 1, currently showing, keeps currentIndex; the tags carry each index
                // to the click handler.
                val currentTextView = container.getChildAt(0) as TextView
                val nextTextView = container.getChildAt(1) as TextView

                updateTextAndTag(currentTextView, nextIndex())
                updateTextAndTag(nextTextView, currentIndex)

                currentTextView.setOnClickListener {
                    onItemClickListener?.onItemClick(currentTextView.tag as Int)
                }
                nextTextView.setOnClickListener {
                    onItemClickListener?.onItemClick(nextTextView.tag as Int)
                }

            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The container spans one height above the top down to the bottom, so a translation of one
        // height moves its upper part into view.
        container.layout(0, -this.measuredHeight, this.measuredWidth, this.measuredHeight)
        if (changed) {
            // The slide starts only on a changed layout, so it begins once the view has a real
            // height.
            startTranslation(this.measuredHeight.toFloat())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // Both TextViews share one params object sized to the full measure spec, so each is as
        // large as the view.
        childLayoutParams.width = widthSize
        childLayoutParams.height = heightSize
        textView1.layoutParams = childLayoutParams
        textView2.layoutParams = childLayoutParams
        textView1.gravity = Gravity.CENTER_VERTICAL
        textView2.gravity = Gravity.CENTER_VERTICAL
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
