package com.qualador.phonechecksystem.business.test

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.SpeakerTestFragment
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.ui.SpeakerTestViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The test screen of the AppSpeaker item: hosts the speaker test (SpeakerTestFragment, the
 * loudspeaker) and reports its answer (SpeakerTestEvent) as the item's result.
 */
class AppSpeakerTestActivity : BaseTestActivity() {

    override fun getAppCode(): String = AppTestKey.AppSpeaker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_speaker_test)
        setColorNoTranslucent(Color.WHITE)
        findViewById<TextView>(R.id.toolbarTitle).text = getPropertyName()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onClose() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SpeakerTestFragment.newInstance(SpeakerTestViewModel.TYPE_SPEAKER))
                .commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeakerTestEvent(event: SpeakerTestEvent) {
        if (event.result) setPassAndFinish(appTestName.pass, true, 2)
        else setFailAndFinish(2, appTestName.fail, 0, 2)
    }
}
