// Stand-in for RxDownload3's log helpers (zlc.season.rxdownload3.helper, library not served):
// loge writes an error line to android.util.Log under RxDownload's tag.
package zlc.season.rxdownload3.helper

import android.util.Log

const val LOG_TAG = "RxDownload"

@JvmOverloads
fun loge(msg: String, throwable: Throwable? = null) {
    if (throwable == null) Log.e(LOG_TAG, msg) else Log.e(LOG_TAG, msg, throwable)
}
