package com.qualador.framelibrary.view.photopage

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Pager of PhotoViewPagerActivity. A PhotoView zoomed with two fingers can make ViewPager's
 * touch handling see a pointer index that is gone ("pointerIndex out of range"); such events are
 * dropped instead of crashing.
 */
class PhotoViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "onInterceptTouchEvent: $e")
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "onTouchEvent: $e")
            false
        }
    }

    companion object {
        private const val TAG = "PhotoViewPager"
    }
}
