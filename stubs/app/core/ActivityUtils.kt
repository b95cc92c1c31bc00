/*
 * Stand-in for a renamed activity helper library (blankj utilcode's ActivityUtils, moved into app.core):
 * the member the 007 SDK calls, startActivity(context, class, extras).
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object ActivityUtils {
    /** Starts the activity with the extras; from a non-activity context in a new task. */
    fun startActivity(context: Context, clz: Class<out Activity>, extras: Bundle? = null) {
        val intent = Intent(context, clz)
        if (extras != null) intent.putExtras(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
