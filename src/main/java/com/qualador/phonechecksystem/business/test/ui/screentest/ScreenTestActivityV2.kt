/*
 * Runs the screen inspection step. Tapping the start text hides the front panel, shows the test
 * area full screen and starts the test; a block in that area can be dragged freely. The yes answer
 * reads resultCode and either records a failure with its label or finishes. The no answer finishes
 * only once lastPage reports true. Finishing passes directly when there is no SKU property;
 * otherwise it shows a choice dialog, and the chosen price value ends the test through setFinish.
 */
package com.qualador.phonechecksystem.business.test.ui.screentest

import ah.DragHelper
import ah.ScreenTestPresenter
import ah.ScreenTestViewModel
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.qualador.inspectioncore.entity.PricePropertyValue
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.test.ui.BaseActivityV2
import com.qualador.phonechecksystem.widget.ChoiceDialog
import com.qualador.phonechecksystem.widget.OnValueSelectedListener
import kotlinx.android.synthetic.main.activity_screen_test_v2.*
import java.util.ArrayList

class ScreenTestActivityV2 : BaseActivityV2<ScreenTestViewModel, ScreenTestPresenter>() {

    /**
     * Created once with the activity and handed to the DragHelper built in bindListeners.
     */
    private val dragCallback = DragCallback()

    override fun getPropertyName(): String = appTestName.screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindListeners, because the synthetic view references used
        // there resolve against this inflated content.
        setContentView(R.layout.activity_screen_test_v2)
        setColorNoTranslucent(Color.WHITE)
        setTitle(propertyName)
        applyBackgrounds()
        bindListeners()
    }

    private fun applyBackgrounds() {
        viewDatabind.background.set(ContextCompat.getDrawable(this, R.color.background_color_1))
        viewDatabind.topViewBackground.set(ContextCompat.getDrawable(this, R.color.top_view_background_color_1))
        viewDatabind.tipText.set(getString(R.string.screen_appear) + application.getString(R.string.h_or_v))
        // The view data is filled in before the presenter is bound to it.
        presenter.bind(viewDatabind)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        val drag = DragHelper.create(bg_test_rl, dragCallback)
        // Every touch on the test area goes to the helper and is consumed, so the helper receives
        // each drag gesture from its first event.
        bg_test_rl.setOnTouchListener { _, event ->
            drag.processTouchEvent(event)
            true
        }

        text_test.setOnClickListener {
            front_bg_ll.visibility = View.GONE
            bg_test_rl.visibility = View.VISIBLE
            beginTest()
            hideSystemUI()
        }

        yes_tv.setOnClickListener {
            viewDatabind.resultCode.observe(this) { code ->
                // A negative code means no defect was recorded
                if (code < 0) {
                    finishOrPickSku()
                } else {
                    // A code of zero or more is recorded as a failure, labelled with the name that
                    // resolveResultLabel matches to it.
                    setFailAndFinish(code, resolveResultLabel(code), 0, 2)
                }
            }
        }

        no_tv.setOnClickListener {
            // Each tap replaces any earlier observer; the test finishes only once lastPage reports true,
            // otherwise the user stays on the current page.
            viewDatabind.lastPage.removeObservers(this)
            viewDatabind.lastPage.observe(this) { willBeEnd ->
                if (willBeEnd) {
                    finishOrPickSku()
                }
            }
        }
    }

    /**
     * Finds the code's position in resultCodes and takes the name at the same position in
     * resultNames. If the code is absent (index -1) or there are fewer names than codes,
     * appTestName.fail is used. For example, codes [3, 7] with names ["Spot"] and code 7 give
     * index 1, which is out of range, so the label is fail.
     */
    private fun resolveResultLabel(code: Int): String {
        val index = viewDatabind.resultCodes.indexOf(code)
        val results = viewDatabind.resultNames
        return if (index in 0..results.lastIndex) results[index] else appTestName.fail
    }

    private fun finishOrPickSku() {
        val property = appProperty
        // Covers both a null appProperty and a missing skuProperty, so no dialog is shown.
        if (property?.skuProperty == null) {
            setPassAndFinish(appTestName.pass, true)
            return
        }

        val pricePropertyValues = property.skuProperty!!.pricePropertyValues
        val values = mutableListOf<String>()
        val shownPPv = ArrayList<PricePropertyValue>()
        // Both lists are filled in the same order, so a position in the dialog is also an index
        // into shownPPv. A null value is shown as an empty string.
        for (pricePropertyValue in pricePropertyValues!!) {
            shownPPv.add(pricePropertyValue)
            values.add(pricePropertyValue.value ?: "")
        }
        ChoiceDialog.show(this, values, PriceValueSelectListener(shownPPv, this)).show()
    }

    // Only the movable block can be captured; it follows the finger without clamping
    private class DragCallback : DragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child.id == R.id.move_rl

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = top
    }

    private class PriceValueSelectListener(
        private val shownPPv: ArrayList<PricePropertyValue>,
        private val activity: ScreenTestActivityV2
    ) : OnValueSelectedListener {
        override fun onValueSelected(position: Int, value: String) {
            // position comes from the dialog list, which was built in step with shownPPv.
            val pricePropertyValue = shownPPv[position]
            activity.setFinish(
                pricePropertyValue.value,
                Int.MAX_VALUE,
                pricePropertyValue.id,
                2
            )
        }
    }
}
