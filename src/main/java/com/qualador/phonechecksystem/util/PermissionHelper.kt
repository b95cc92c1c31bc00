/*
 * Requests the app's runtime permissions and reports the outcome through the caller's onGranted or
 * onFailed callbacks. requestPermissions asks only for those not yet granted, using RxPermissions,
 * and passes the combined result on the main thread to onPermissionResult. That method asks again
 * when a rationale should be shown, opens DeviceErrorActivity when a needed permission is still
 * missing, and otherwise reports success. A DeviceErrorActivity passed in is finished whenever
 * success is reported. If building the request throws, a counter kept in preferences lets the
 * process restart itself a limited number of times.
 */
package com.qualador.phonechecksystem.util

import app.core.AppLog
import app.core.DeviceInfo
import app.core.Tracer
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.service.InspectionCore
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

object PermissionHelper {

    private val normalPermissions = listOf(
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS,
        Manifest.permission.READ_PHONE_STATE
    )

    private val riskyPermissions = listOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR,
        Manifest.permission.PROCESS_OUTGOING_CALLS,
        Manifest.permission.READ_SMS,
        Manifest.permission.READ_CALL_LOG
    )

    /**
     * The callbacks' Boolean results are ignored, and the subscription is not kept, hence the
     * suppressed CheckResult warning.
     */
    @SuppressLint("CheckResult")
    fun requestPermissions(
        activity: FragmentActivity,
        onGranted: (() -> Boolean)?,
        onFailed: (() -> Boolean)?
    ) {
        AppLog.logInfoAny("checkPermissions call by(${activity.localClassName})")

        val permissionsArray = mutableListOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
        )

        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S) onward, so it is
        // requested only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsArray.add(Manifest.permission.BLUETOOTH_CONNECT)
        }

        // Read before the try so the catch block can count consecutive failures.
        val crash = DeviceInfo.prefs().getInt("permission_fail", 0)
        try {
            val permissionsRequestArray: MutableList<String> = ArrayList()
            for (permission in permissionsArray) {
                val r = ContextCompat.checkSelfPermission(activity, permission)
                if (r != PackageManager.PERMISSION_GRANTED) {
                    permissionsRequestArray.add(permission)
                }
            }

            // Nothing is missing, so success is reported without going through RxPermissions.
            if (permissionsRequestArray.isEmpty()) {
                if (activity is DeviceErrorActivity) {
                    activity.finish()
                }
                onGranted?.invoke()
                return
            }

            val rxPermissions = RxPermissions(activity)
            // RxPermissions emits one combined result for all requested permissions, so the handler
            // runs once.
            rxPermissions
                .requestEachCombined(*permissionsRequestArray.toTypedArray())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    onPermissionResult(
                        permissionsArray,
                        activity,
                        onGranted,
                        onFailed,
                        permissionsRequestArray,
                        result
                    )
                }

            // Reset right after subscribing, before any result arrives, so the counter only tracks
            // failures in building the request.
            DeviceInfo.prefs().edit().putInt("permission_fail", 0).apply()
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            DeviceInfo.prefs().edit().putInt("permission_fail", crash + 1).apply()
            // With crash at 0, 1 or 2 the counter becomes 1, 2 or 3, an alarm relaunches the
            // launch intent 100 ms later and the process exits before onFailed. With crash at 3 or
            // more, no restart is scheduled and only onFailed runs. FLAG_CANCEL_CURRENT replaces
            // any earlier pending restart under request code 123.
            if (crash < 3) {
                val context = InspectionCore.getContext()
                val intent = context.packageManager.getLaunchIntentForPackage(
                    context.packageName
                )
                val restartIntent =
                    PendingIntent.getActivity(
                        context,
                        123,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                val mgr =
                    checkNotNull(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = restartIntent
                System.exit(0)
            }
            onFailed?.invoke()
        }
    }

    /**
     * permissionArray is the full list the app wants, and permission is the subset that was
     * missing when the request was made.
     */
    private fun onPermissionResult(
        permissionArray: List<String>,
        activity: FragmentActivity,
        onGranted: (() -> Boolean)?,
        onFailed: (() -> Boolean)?,
        permission: List<String>,
        result: Permission
    ) {
        AppLog.logInfoAny("permission result:$result")
        Tracer.log("Permission", "permission result:$result")

        // Rechecks the full list rather than trusting the single result, since it only covers the
        // permissions that were requested.
        val permissionRequestArray: MutableList<String> = ArrayList()
        for (str in permissionArray) {
            val r = ContextCompat.checkSelfPermission(activity, str)
            if (r != PackageManager.PERMISSION_GRANTED) {
                permissionRequestArray.add(str)
            }
        }

        // Success needs both the combined result and the fresh check, so a permission that is
        // missing again counts as missing.
        if (result.granted && permissionRequestArray.isEmpty()) {
            if (activity is DeviceErrorActivity) {
                activity.finish()
            }
            onGranted?.invoke()
            return
        }

        // A rationale flag means the user denied without choosing not to be asked again, so the
        // whole flow starts over.
        if (result.shouldShowRequestPermissionRationale) {
            requestPermissions(activity, onGranted, onFailed)
            return
        }

        // Reached on a final denial. If anything outside the non-fatal set was requested,
        // DeviceErrorActivity shows the result name and its callback restarts the request from
        // that screen, while onFailed runs at once rather than after the retry. Otherwise the
        // denial is ignored and success is reported.
        val isPermissionNormal = isUnFatalPermissions(permission)
        if (!isPermissionNormal) {
            DeviceErrorActivity.launcher.show(activity, result.name) { ac ->
                requestPermissions(ac, onGranted, onFailed)
                true
            }
            onFailed?.invoke()
        } else {
            if (activity is DeviceErrorActivity) {
                activity.finish()
            }
            onGranted?.invoke()
        }
    }

    /**
     * True when every entry is PROCESS_OUTGOING_CALLS, READ_SMS or READ_CALL_LOG (the last counted
     * only on Jelly Bean and later), and also for an empty list. For example, [READ_SMS, CAMERA]
     * filters to [CAMERA], so the result is false. The filtering works on a copy, so the caller's
     * list is left unchanged.
     */
    fun isUnFatalPermissions(permissions: List<String>): Boolean {
        AppLog.logInfoAny("check isUnFatalPermissions:$permissions")
        val riskyPermission = mutableListOf(
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_SMS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            riskyPermission.add(Manifest.permission.READ_CALL_LOG)
        }

        val riskyCopy = permissions.toMutableList()
        val iterator = riskyCopy.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (riskyPermission.contains(it)) {
                iterator.remove()
            }
        }

        return riskyCopy.isEmpty()
    }

}
