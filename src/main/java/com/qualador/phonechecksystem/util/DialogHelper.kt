/*
 * Builds the app's dialogs: a spinning loading indicator and a fingerprint prompt assembled
 * through the h.q builder, plus confirmation and single-button AlertDialogs. Each factory sets up
 * its views and listeners and returns the dialog unshown, so the caller decides when to display
 * it. updateLoadingMessage later rewrites the text view that createLoadingDialog filled.
 */
package com.qualador.phonechecksystem.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import app.core.DebugLog
import app.core.DismissListener
import app.core.ShowListener
import com.qualador.phonechecksystem.R
import com.orhanobut.dialogplus.h
import com.orhanobut.dialogplus.q
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object DialogHelper {


    /**
     * Calls i() on the dialog that the close view was wired to, then reports the click to the
     * Sensors Data auto-tracker.
     */
    @SensorsDataInstrumented
    private fun dismissOnClick(loadingDialog: h, v: View) {
        loadingDialog.i();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    fun createLoadingDialog(context: Context?, message: String?): h {
        val inAni: RotateAnimation
        // One full turn pivoting on the view's centre; repeatCount -1 and the linear interpolator
        // make it spin steadily at one turn per 1500 ms.
        inAni = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        inAni.interpolator = LinearInterpolator()
        inAni.repeatCount = -1
        inAni.duration = 1500
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        // TextUtils.isEmpty is true for both null and "", so either one hides the message row.
        if (TextUtils.isEmpty(message)) {
            (inflate.findViewById<View>(R.id.text_message) as TextView).visibility = View.GONE
        } else {
            (inflate.findViewById<View>(R.id.text_message) as TextView).text = message
        }
        inflate.findViewById<View>(R.id.img_loading).startAnimation(inAni)
        val builder = h.q.a(context)
        builder.C(q(inflate))
        builder.D(-2)
        builder.B(-2)
        builder.E(Gravity.CENTER)
        builder.A(R.color.transparent)
        builder.K(R.color.mask_bg_color)
        builder.F(R.anim.fade_in)
        builder.J(R.anim.fade_out)
        builder.z(false)
        // onShow restarts the same animation object and onDismiss clears it from the view, so the
        // spin follows these two callbacks.
        builder.I(object : ShowListener {
            override fun onShow(dialog: h?) {
                inflate.findViewById<View>(R.id.img_loading).startAnimation(inAni)
            }
        })
        builder.H(object : DismissListener {
            override fun onDismiss(dialog: h?) {
                inflate.findViewById<View>(R.id.img_loading).animation = null

            }
        })
        val loadingDialog = builder.a()
        return loadingDialog
    }

    /**
     * Sets the text_message view found through j(); a null or empty message falls back to
     * R.string.loading from the context of k(). Visibility is left as it is, so a row hidden at
     * creation stays hidden. Any failure, such as the lookup not giving a TextView, is only
     * logged.
     */
    fun updateLoadingMessage(loadingDialog: h, message: String?) {
        try {
            var messageData = message
            if (TextUtils.isEmpty(messageData)) {
                messageData = loadingDialog.k()?.context?.getString(R.string.loading)
            }
            (loadingDialog.j(R.id.text_message) as TextView).text = messageData
        } catch (e: Exception) {
            DebugLog.log("updateLoadingDialogMessage: ${e.message}")

        }
    }


    fun createFingerPrintDialog(context: Context, dismissListener: DismissListener?): h {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_finger_print, null)
        val mTypeface = Typeface.createFromAsset(context.assets, "icomoon.ttf")
        val imgPrint = inflate.findViewById<TextView>(R.id.img_print)
        imgPrint.typeface = mTypeface
        // Parses the hex string as a code point and shows that one character in the icomoon
        // typeface.
        imgPrint.text = Character.toString("e918".toLong(16).toInt().toChar())

        val builder = h.q.a(context)
        builder.C(q(inflate))
        builder.D(-2)
        builder.B(-2)
        builder.E(Gravity.CENTER)
        builder.A(R.color.transparent)
        builder.K(R.color.mask_bg_color)
        builder.F(R.anim.fade_in)
        builder.J(R.anim.fade_out)
        builder.z(false)
        builder.H(dismissListener)
        val dialog = builder.a()
        // This is wired after a() so the click handler can capture the built dialog.
        inflate.findViewById<View>(R.id.close).setOnClickListener { v: View ->
            dismissOnClick(
                dialog, v)}
        return dialog


    }

    /**
     * setCancelable(false) blocks Back and outside taps, so only a button closes it. A button with
     * null or empty text is not shown, and a null listener still lets its button close the dialog.
     */
    fun createConfirmDialog(context: Context?, title: String?, message: String?,
                            negtiveMessage: String?, positiveMessage: String?,
                            onPositiveListener: DialogInterface.OnClickListener?,
                            onNegtiveListener: DialogInterface.OnClickListener?): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setIcon(R.drawable.warn_green)
        builder.setNegativeButton(negtiveMessage, onNegtiveListener)
        builder.setPositiveButton(positiveMessage, onPositiveListener)
        builder.setCancelable(false)
        val dialog = builder.create()

        return dialog
    }

    /**
     * Works like createConfirmDialog but has only the positive button, which is therefore the only
     * way out.
     */
    fun createSingleButtonDialog(context: Context?, title: String?, message: String?,
                                 positiveMessage: String?,
                                 onPositiveListener: DialogInterface.OnClickListener?): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setIcon(R.drawable.warn_green)
        builder.setPositiveButton(positiveMessage, onPositiveListener)
        builder.setCancelable(false)
        val dialog = builder.create()

        return dialog
    }
}
