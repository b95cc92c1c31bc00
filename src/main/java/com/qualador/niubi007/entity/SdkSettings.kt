package com.qualador.niubi007.entity

import androidx.annotation.Keep
import com.qualador.niubi007.task.TestItem

/** The SDK's configuration: the global part (Builder.config) and the 007 session's part (start007). */
@Keep
class ConfigPair(val configForGlobal: ConfigForGlobal, var configFor007: ConfigFor007? = null) {
    /** Where the SDK's logs are written (the global config's logPath). */
    fun getLogConfig(): ConfigForGlobal = configForGlobal

    /** The 007 session's config, read by the record screen under this name (its session names the recording). */
    val appKey: ConfigFor007? get() = configFor007
}

/** Holds the SDK's configuration; set by Niubi007Helper.Builder.config before any session. */
object SdkSettings {
    lateinit var sdkConfig: ConfigPair

    @JvmName("sdkConfigOf")
    fun getSdkConfig(): ConfigPair = sdkConfig
}

/** Which flow the SDK runs: the 007 box session or the mirror. */
@Keep
enum class TypeEnum { SDK007, MIRROR }

/** Result of a hardware test of the SDK. */
@Keep
enum class TestResultEnum { TRUE, FALSE }

/** A Wi-Fi network to join. */
@Keep
data class WifiConnect(val ssid: String, val password: String?, val encryption: String? = "WPA")

/** Progress of joining a network: the network tried and the state reached. */
@Keep
data class WifiConnectState(val ssid: String?, val state: State, val msg: String? = null)

/**
 * What a finished 007 session hands to the app (TestDoneListener): the box's verdicts and the results of
 * the items (result), with the session's order number.
 */
@Keep
data class TestDone(
    var needShunt: Boolean? = false,
    var stayBright: Boolean? = true,
    var orderNo: String? = null,
    var color: String? = null,
    var phoneModel: String? = null,
    var inspectionReportId: String? = null,
    var timeout: Int? = null,
    var retryTimes: Int? = 0,
    var machineId: String? = null,
    var result: List<TestItem> = emptyList()
)
