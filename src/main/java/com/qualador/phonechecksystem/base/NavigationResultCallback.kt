/*
 * Router callback used by navigationAsync. Of its four events only onLost acts: it resolves the
 * pending Deferred with null and removes the request code from the activity's map. Found, arrival
 * and interrupt leave the result to onActivityResult.
 */
package com.qualador.phonechecksystem.base

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import kotlinx.coroutines.CompletableDeferred

class NavigationResultCallback(
  private val deferred: CompletableDeferred<ActivityResult?>,
  private val activity: BaseActivity,
  private val requestCode: Int
) : NavigationCallback {
  override fun onFound(postcard: Postcard) {

  }

  override fun onLost(postcard: Postcard) {
    deferred.complete(null)
    activity.resultByCode.remove(requestCode)
  }

  override fun onArrival(postcard: Postcard) {
  }

  override fun onInterrupt(postcard: Postcard) {
  }
}
