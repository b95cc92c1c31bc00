package com.qualador.niubi007.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.Event
import app.core.post
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.task.FullscreenResultEvent
import com.qualador.niubi007.task.TouchPoint
import com.qualador.niubi007.ui.base.BaseActivity
import com.qualador.niubi007.ui.view.TouchView007

/**
 * The touch-screen test the box opens (FullscreenTouchTask): the full-screen grid of [TouchView007]. Once
 * every cell is touched the page reports a pass and closes; left by back, it reports a fail with the cells
 * still untouched (their centres).
 */
class FullscreenTouchActivity007 : BaseActivity() {

    private lateinit var touchView: TouchView007
    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        touchView = TouchView007(this)
        touchView.resultCallback = { report(true) }
        val root = FrameLayout(this)
        root.addView(touchView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        LogUtil.logInfo("touch test page opened for item ${intent.getIntExtra("itemId", 0)}")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        report(false)
        super.onBackPressed()
    }

    override fun onDestroy() {
        report(false)
        super.onDestroy()
    }

    private fun report(passed: Boolean) {
        if (reported) return
        reported = true
        val untouched = touchView.unTouchPoint.map { TouchPoint(it.centerX().toInt(), it.centerY().toInt()) }
        Event(FullscreenResultEvent(passed, untouched)).post()
        if (passed) finish()
    }
}
