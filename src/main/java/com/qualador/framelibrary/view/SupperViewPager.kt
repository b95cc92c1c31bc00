/*
 * Adds a canScroll switch to a ViewPager. While it is false, the pager neither intercepts nor
 * handles touch events, so swipe paging stops and touches stay with its children.
 */
package com.qualador.framelibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 是否拦截framentviewPage滑动
 */
class SupperViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var canScroll = true;

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            super.onTouchEvent(ev)
        } else {
            false
        }

    }

}
