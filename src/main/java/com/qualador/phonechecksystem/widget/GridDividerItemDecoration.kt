/*
 * Draws 1-pixel divider lines in the line_color resource color between the visible cells of a
 * RecyclerView that uses a GridLayoutManager. Each draw pass walks the attached children by child
 * index and may add a bottom line and a right-hand line to each one.
 */
package com.qualador.phonechecksystem.widget

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

class GridDividerItemDecoration : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        paint.color = ContextCompat.getColor(parent.context, R.color.line_color)
        paint.strokeWidth = 1f

        // The layout manager must be a GridLayoutManager, or this cast throws.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val currentPosition = i + 1
            val child = parent.getChildAt(i)
            //画横线
            if (i / spanCount < childCount / spanCount) {
                c.drawLine(
                    child.left.toFloat(),
                    child.bottom.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat(),
                    paint
                )
            }
            //画竖线
            if (currentPosition % spanCount != 0) {
                c.drawLine(
                    child.right.toFloat(),
                    child.top.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat(),
                    paint
                )
            }
        }

    }
}
