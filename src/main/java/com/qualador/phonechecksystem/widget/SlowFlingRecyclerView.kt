package com.qualador.phonechecksystem.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView whose fling goes at half speed, so a long test list is not skipped past. */
class SlowFlingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    override fun fling(velocityX: Int, velocityY: Int): Boolean =
        super.fling((velocityX * FACTOR).toInt(), (velocityY * FACTOR).toInt())

    private companion object {
        const val FACTOR = 0.5
    }
}
