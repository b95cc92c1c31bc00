/*
 * A NumberPicker subclass that restyles its own text field as children are attached. Each addView
 * overload first lets NumberPicker add the child, then passes it to styleEditText. That method
 * turns off wheel wrapping and, when the child is an EditText, makes it non-clickable,
 * non-focusable, 16sp, bold and dark gray.
 */
package com.qualador.framelibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker

/**
 * 定制的 NumberPicker
 */

class MyCustomNumberPicker : NumberPicker {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun styleEditText(child: View?) {
        // This runs for every added child, not only EditTexts, so wrapping is switched off again
        // on each addView call.
        setWrapSelectorWheel(false)

        if (child is EditText) {
            child.isClickable = false
            child.isFocusable = false
            child.textSize = 16f
            child.setTypeface(child.typeface, Typeface.BOLD)
            child.setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * All four overloads style the child after super has attached it.
     */
    override fun addView(child: View?) {
        super.addView(child)
        styleEditText(child)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        styleEditText(child)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        styleEditText(child)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
        styleEditText(child)
    }
}
