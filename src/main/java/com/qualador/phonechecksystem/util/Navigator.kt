package com.qualador.phonechecksystem.util

import android.content.Intent
import android.os.Bundle
import com.qualador.phonechecksystem.sdk.CheckerManager

/** Starts a screen from anywhere (the application context, in a new task) with the given extras. */
object Navigator {
    @JvmStatic
    fun start(target: Class<*>, extras: Bundle? = null) {
        val context = CheckerManager.context
        val intent = Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (extras != null) intent.putExtras(extras)
        context.startActivity(intent)
    }
}
