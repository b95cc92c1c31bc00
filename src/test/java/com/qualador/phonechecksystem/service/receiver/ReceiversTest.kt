package com.qualador.phonechecksystem.service.receiver

import android.app.admin.DeviceAdminInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import com.qualador.inspectioncore.test.event.CloseDialogEvent
import com.qualador.inspectioncore.test.event.WifiEvent
import com.qualador.phonechecksystem.service.entity.AppTestName
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Any>()

    inner class Listener {
        @Subscribe
        fun onWifi(event: WifiEvent) {
            events.add(event)
        }

        @Subscribe
        fun onClose(event: CloseDialogEvent) {
            events.add(event)
        }
    }

    private val listener = Listener()

    @Before
    fun setUp() = EventBus.getDefault().register(listener)

    @After
    fun tearDown() = EventBus.getDefault().unregister(listener)

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun networkInfo(type: Int, typeName: String, state: NetworkInfo.State): NetworkInfo {
        val detailed = if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED
        else NetworkInfo.DetailedState.DISCONNECTED
        val info = ShadowNetworkInfo.newInstance(detailed, type, 0, true, state)
        ReflectionHelpers.setField(info, "mTypeName", typeName)
        return info
    }

    private fun wifiNetworkState(state: NetworkInfo.State) =
        Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", state))

    @Test
    fun joiningAWifiNetworkPostsItsSsid() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val id = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"inspection_ap\"" })
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setNetworkId(id) })

        send(wifiNetworkState(NetworkInfo.State.CONNECTED))
        val event = events.single() as WifiEvent
        assertEquals(1, event.state)
        assertEquals("inspection_ap", event.ssid)
    }

    @Test
    fun aConnectWithNoKnownSsidPostsNothingAndDisconnectBurstsPostOnce() {
        send(wifiNetworkState(NetworkInfo.State.CONNECTED))
        assertTrue(events.isEmpty())

        send(wifiNetworkState(NetworkInfo.State.DISCONNECTED))
        send(wifiNetworkState(NetworkInfo.State.DISCONNECTED))
        assertEquals(listOf(0), events.map { (it as WifiEvent).state })
    }

    @Test
    fun aConnectivityChangeClosesTheDialogOfTheConnectedNetworksTest() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.clearAllNetworks()
        connectivity.addNetwork(ShadowNetwork.newInstance(11),
            networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED))
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertEquals(CloseDialogEvent(AppTestName().MOBILE_NETWORK), events.single())

        // with more than one network the Wi-Fi test's dialog is closed
        connectivity.addNetwork(ShadowNetwork.newInstance(12),
            networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED))
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertEquals(CloseDialogEvent(AppTestName().WIFI), events.last())
    }

    @Test
    fun theScreenOffAdminMayLockTheScreen() {
        val component = ComponentName(app, ScreenOffAdminReceiver::class.java)
        val receiver = app.packageManager.getReceiverInfo(component, PackageManager.GET_META_DATA)
        assertEquals(android.Manifest.permission.BIND_DEVICE_ADMIN, receiver.permission)
        val resolve = app.packageManager.queryBroadcastReceivers(
            Intent("android.app.action.DEVICE_ADMIN_ENABLED").setPackage(app.packageName), PackageManager.GET_META_DATA)
            .single { it.activityInfo.name == ScreenOffAdminReceiver::class.java.name }
        assertTrue(DeviceAdminInfo(app, resolve).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK))
    }
}
