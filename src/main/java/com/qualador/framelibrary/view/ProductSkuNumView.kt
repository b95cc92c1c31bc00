/*
 * A horizontal quantity stepper made of a minus button, a centered numeric field and a plus
 * button, added in that order by initViews. Button clicks read the field, step it by one within
 * minNumber and maxNumber, and write it back. Each text change then reaches
 * skuNumberChangeListener through afterTextChanged. The field starts as "1", takes up to 8
 * characters, and only accepts keyboard focus after it has been tapped.
 */
package com.qualador.framelibrary.view

import app.core.DensityUtil
import app.core.StringUtil
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.qualador.framelibrary.R

class ProductSkuNumView : LinearLayout, View.OnClickListener, TextWatcher {

    private val buttonSize = DensityUtil.dp(32f)
    private val editMargin = DensityUtil.dp(16f)

    private val btnReduce by lazy {
        ImageButton(context).apply {
            setImageResource(R.drawable.ic_reduce)
            setBackgroundResource(R.color.transparent)
            layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    private val btnAdd by lazy {
        ImageButton(context).apply {
            setImageResource(R.drawable.ic_add)
            setBackgroundResource(R.color.transparent)
            layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    /**
     * The field starts non-focusable, so a tap reaches onClick instead of opening the keyboard,
     * and onClick then enables focus.
     */
    private val etSkuNum by lazy {
        EditText(context).apply {
            setBackgroundResource(R.drawable.shape_borde_corner)
            gravity = Gravity.CENTER
            inputType = InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            isFocusable = false;
            isFocusableInTouchMode = false
            setOnClickListener(this@ProductSkuNumView)
            textSize = 12f
            setText("1")
            filters = arrayOf(InputFilter.LengthFilter(8))

            val params = LayoutParams(DensityUtil.dp(80f), LayoutParams.WRAP_CONTENT).apply {
                leftMargin = editMargin
                rightMargin = editMargin
            }
            layoutParams = params
        }
    }

    /**
     * minNumber and maxNumber are applied only by the two buttons in onClick, and text typed into
     * the field is passed on unclamped.
     */
    var minNumber: Int = 1

    var maxNumber: Int = Int.MAX_VALUE

    var skuNumberChangeListener: SkuNumberChangeListener? = null

    /**
     * The listener receives the field's value after every text change, and an empty field is
     * reported as 0.
     */
    interface SkuNumberChangeListener {
        fun onNumberChanged(number: Long)

    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()

    }

    /**
     * Every constructor calls this once. It registers this view as click listener for both buttons
     * and as text watcher for the field, and the addView order fixes the left-to-right layout.
     */
    private fun initViews() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        btnAdd.setOnClickListener(this)
        btnReduce.setOnClickListener(this)
        etSkuNum.addTextChangedListener(this)

        addView(btnReduce)
        addView(etSkuNum)
        addView(btnAdd)
    }

    override fun onClick(v: View?) {
        // Empty text counts as 0, so with the default bounds, add on an empty field gives "1" and
        // reduce gives minNumber.
        val num = if (StringUtil.isEmpty(etSkuNum.text.toString())) 0L else etSkuNum.text.toString().toLong()
        when (v) {
            btnReduce -> {
                etSkuNum.clearFocus()
                // At or below minNumber the text is reset to minNumber rather than decremented.
                // For example, with minNumber 1, the text "0" becomes "1".
                if (num <= minNumber) {
                    etSkuNum.setText(minNumber.toString())
                } else {
                    etSkuNum.setText((num - 1).toString())
                }
            }

            btnAdd -> {
                etSkuNum.clearFocus()
                // This mirrors the reduce case, and because num is a Long, num + 1 cannot
                // overflow.
                if (num >= maxNumber) {
                    etSkuNum.setText(maxNumber.toString())
                } else {
                    etSkuNum.setText((num + 1).toString())
                }
            }

            // Tapping the field turns focus on and places the cursor after the last digit. The
            // buttons only clear focus and do not make the field non-focusable again.
            etSkuNum -> {
                etSkuNum.isFocusable = true
                etSkuNum.isFocusableInTouchMode = true //设置触摸聚焦
                etSkuNum.requestFocus() //请求焦点
                etSkuNum.findFocus() //获取焦点
                etSkuNum.setSelection(etSkuNum.text.toString().length) //将光标移至文字末尾
            }
        }
    }

    /**
     * This also fires for setText calls from onClick, so each button step produces one callback
     * with the new value.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!StringUtil.isEmpty(etSkuNum.text.toString())) {
            skuNumberChangeListener?.onNumberChanged(etSkuNum.text.toString().toLong())
        } else {
            skuNumberChangeListener?.onNumberChanged(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    /**
     * Returns 0 when the field is empty or its text does not parse as a Long.
     */
    fun getSkuNumber(): Long {
        return try {
            etSkuNum.text.toString().toLong()
        } catch (e: Exception) {
            0
        }
    }

}
