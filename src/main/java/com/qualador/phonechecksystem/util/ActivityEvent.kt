package com.qualador.phonechecksystem.util

import android.app.Activity

/**
 * Posted on the EventBus by BaseActivity each time an activity is created or gets a new intent, so
 * screens waiting in the background (for example the 007 page) can close when another one comes up.
 */
class ActivityEvent(val activity: Activity)
