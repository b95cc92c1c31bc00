/*
 * Stops an AppBarLayout from moving when the user touches the screen while a non-touch nested
 * scroll is still running. A non-touch pre-scroll sets touchScrolling. The next intercepted touch
 * copies that flag into reboundBlocked, and while it is set, pre-scroll and scroll calls skip the
 * parent behavior so the app bar stays put. Stopping nested scroll clears both flags, so the block
 * lasts for only one scroll sequence.
 */
package com.qualador.framelibrary

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * appbarlayout回弹现象处理
 */
class BanReboundBehavior : AppBarLayout.Behavior {
    private var touchScrolling: Boolean = false
    private var reboundBlocked: Boolean = false

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // type 1: non-touch (fling) nested scroll
        if (type == 1) {
            this.touchScrolling = true
        }
        if (!this.reboundBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        if (!this.reboundBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        this.touchScrolling = false
        this.reboundBlocked = false
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        // Only a touch that arrives after a non-touch scroll has begun blocks movement; a touch
        // with no such scroll in progress leaves reboundBlocked false.
        this.reboundBlocked = this.touchScrolling
        return super.onInterceptTouchEvent(parent, child, ev)
    }
}
