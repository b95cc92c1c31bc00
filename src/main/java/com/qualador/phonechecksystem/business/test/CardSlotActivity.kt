/*
 * Runs the manual card slot check, where the tester taps normal, abnormal or cannot-detect. Each
 * tap may pass a TestResultEvent to c.c().m and then ends the test through the base class pass or
 * fail helpers. The normal path first looks up the stored CardSlot result and can skip the event.
 */
package com.qualador.phonechecksystem.business.test

import ah.LogUtil
import android.graphics.Color
import android.os.Bundle
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.socket.TestResultEvent
import com.qualador.phonechecksystem.widget.onClick
import kotlinx.android.synthetic.main.activity_card_slot.*
import org.greenrobot.eventbus.c
import java.util.Locale

class CardSlotActivity: BaseTestActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_slot)
        toolbarTitle.text = getPropertyName()
        toolbar.setNavigationOnClickListener {
            onClose()
        }
        setColorNoTranslucent(Color.WHITE)
        // Shows progress as current over total, so current 2 and total 5 gives "2/5".
        textSubTitle.text = String.format(Locale.getDefault(), "%d/%d", current, total)
        normal.onClick {
            val result = AppConfig.getTestResult("CardSlot")
            LogUtil.log("CardSlotActivity     $result")
            // Only report to the socket when the stored price property is not already "1"
            if (result?.appPricePropertyValue != "1") {
                // A null stored result also differs from "1", so the event is still sent when
                // nothing is stored.
                c.c().m(TestResultEvent(false, true, 1))
            }
            setPassAndFinish(appTestName.pass, true, 1)
        }
        abnormal.onClick {
            c.c().m(TestResultEvent(true, false, 2))
            setFailAndFinish(appTestName.fail, 1)
        }
        textview3.onClick {
            c.c().m(TestResultEvent(true, false, 3))
            setFailAndFinish(3, appTestName.cannotDetect)
        }
    }

    override fun getPropertyName() = appTestName.cardSlot

    /**
     * This is the same key the normal handler passes to AppConfig.getTestResult.
     */
    override fun getAppCode() = "CardSlot"
}
