/*
 * Lays out a list that smooth-scrolls with the target item pinned to the start edge, and swallows
 * index errors thrown during child layout.
 */
package com.qualador.framelibrary

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Smooth scrolling aligns the target item with the start of the list;
 * IndexOutOfBoundsException thrown while laying out children is ignored.
 */
open class FixLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = StartSmoothScroller(recyclerView, recyclerView.context)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    private class StartSmoothScroller(view: RecyclerView, context: Context) : LinearSmoothScroller(context) {
        /**
         * Ignores snapPreference and aligns the item's start with the box start. With viewStart
         * 300 and boxStart 0 it returns -300, moving the item up by 300 pixels.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return boxStart - viewStart
        }

        /**
         * Returns time per pixel in milliseconds. At 480 dpi this gives about 0.021 ms, so a 1000
         * pixel scroll takes roughly 21 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 10f / displayMetrics.densityDpi
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // ignored
        }
    }
}
