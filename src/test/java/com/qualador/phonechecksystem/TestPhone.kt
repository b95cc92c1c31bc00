package com.qualador.phonechecksystem

import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.aihuishoulibrary.util.BaseConfig
import com.qualador.phonechecksystem.util.TestSettings
import gateway.InspectionGateway
import java.io.File
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import v1server.V1Server

/** The set-up the app's tests share: the gateway stand-in the app is pointed at, a phone as its user leaves it. */
object TestPhone {

    /** Starts the gateway stand-in on a free port with its start-up data and points the app at it. */
    fun startGateway(): InspectionGateway =
        InspectionGateway.start(0, File("stubs/gateway/data")).also { AppConfig.saveBaseServerUrl(it.baseUrl) }

    /** Starts the v1 server stand-in on a free port, points the v1 library at it and clears the v1 settings. */
    fun startV1Server(): V1Server = V1Server.start(0, File("stubs/v1server/data")).also {
        BaseConfig.setServerUrl(BaseConfig.SERVER_TYPE_PRODUCT, it.baseUrl)
        BaseConfig.setServerUrl(BaseConfig.SERVER_TYPE_INSPECTION, it.baseUrl)
        TestSettings.clearSavedData()
    }

    /** Loads the gateway's start-up data for a Xiaomi Redmi Note 8, as the start loads it behind its gate. */
    fun loadStartupData() {
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setModel("Redmi Note 8")
        var done = false
        InitTestData().matchByRules(object : InitTestData.OnLoadInitialDataResult {
            override fun onError(exception: Throwable) { done = true }
            override fun onCompleted() { done = true }
        })
        await { done }
    }

    /** Allows every permission the app asks for; with [locationOn], location is on with GPS too. */
    fun allowPermissions(locationOn: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        if (!locationOn) return
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Idles the main looper until [done] holds or [timeoutMs] passes, moving its clock on by [stepMs] each round
     * (0: running only what is due); the caller asserts what it waited for.
     */
    fun await(timeoutMs: Long = 10000, stepMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs)) else shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }
}
