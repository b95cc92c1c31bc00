// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (JitPack only, not served), as PermissionHelper calls
// it: requestEachCombined(vararg permissions) emits one Permission for all the names. Like the library it adds a
// headless fragment to the activity, asks the system through it and reports the grants/denials when the result
// comes back.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.defer {
        val fragment = permissionsFragment()
        val results = ArrayList<Observable<Permission>>()
        val toRequest = ArrayList<String>()
        for (name in permissions) {
            if (isGranted(name)) {
                results.add(Observable.just(Permission(name, true, false)))
            } else {
                val subject = fragment.subjects.getOrPut(name) {
                    toRequest.add(name)
                    PublishSubject.create()
                }
                results.add(subject)
            }
        }
        if (toRequest.isNotEmpty()) {
            fragment.requestPermissions(toRequest.toTypedArray(), REQUEST_CODE)
        }
        Observable.concat(results).toList().toObservable().map { all ->
            Permission(
                all.joinToString(", ") { it.name },
                all.all { it.granted },
                all.any { !it.granted && it.shouldShowRequestPermissionRationale }
            )
        }
    }

    private fun isGranted(name: String): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED

    private fun permissionsFragment(): RxPermissionsFragment {
        val manager = activity.supportFragmentManager
        val existing = manager.findFragmentByTag(TAG) as? RxPermissionsFragment
        if (existing != null) return existing
        val fragment = RxPermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class RxPermissionsFragment : Fragment() {
        val subjects = HashMap<String, PublishSubject<Permission>>()

        init {
            retainInstance = true
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode != REQUEST_CODE) return
            for (i in permissions.indices) {
                val name = permissions[i]
                val subject = subjects.remove(name) ?: continue
                val granted = i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED
                subject.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
                subject.onComplete()
            }
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
