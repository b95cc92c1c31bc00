/*
 * Hosts a PropertyTestFragment built from the launching intent's extras, and swaps in a fresh one
 * with a slide animation when a new intent reaches the running activity. The activity closes
 * itself when a PhenomenonFinishEvent or AllTestFinishEvent arrives over EventBus. It registers
 * for these events in onCreate and unregisters in onDestroy. Back presses are first passed to each
 * attached fragment that implements BackPressHandler.
 */
package com.qualador.phonechecksystem.ui

import ah.Logger
import com.qualador.phonechecksystem.ui.ui.propertytest.PropertyTestFragment
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BackPressHandler
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.test.AllTestFinishEvent
import com.qualador.phonechecksystem.business.test.PhenomenonFinishEvent
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/act/property-test")
class PropertyTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_property_test)

        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_ai_icon_close)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        setColorNoTranslucent(Color.WHITE)

        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start keeps a single fragment in the container.
        if (savedInstanceState == null) {
            val fragment = PropertyTestFragment.newInstance()
            fragment.arguments = intent.extras
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.container, fragment)
            ft.commit()
        }


        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The action bar's own title is hidden, so the activity title is mirrored into the custom
     * toolbarTitle view.
     */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        findViewById<TextView>(R.id.toolbarTitle)?.text = title
    }
    

    @Subscribe
    fun onPhenomenonFinish(evt: PhenomenonFinishEvent) {
        Logger.log("onPhenonFinish")
        // Either event may arrive while the activity is already closing; the isFinishing check
        // skips a second finish call.
        if (!isFinishing) {
            finish()
        }
    }

    @Subscribe
    fun onAllTestFinish(evt: AllTestFinishEvent) {
        Logger.log( "onAllTestFinish")
        if (!isFinishing) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each new intent gets a new fragment carrying its extras, which replaces the current one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val fragment = PropertyTestFragment.newInstance()
        intent?.let {
            fragment.arguments = intent.extras
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            ft.replace(R.id.container, fragment)
            ft.commit()
        }
    }

    override fun onBackPressed() {
        // The handlers' results are not checked, so the default back handling always runs
        // afterwards.
        supportFragmentManager.fragments.forEach { fragment ->
            (fragment as? BackPressHandler)?.handleBackPressed()
        }
        super.onBackPressed()
    }
}
