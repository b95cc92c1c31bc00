/*
 * Reads server and channel settings from bundled JSON assets and answers URL and environment
 * questions from them. loadServerConfigs must run first, because it fills the shared serverConfigs
 * list that the URL and server-name lookups read. getOfficeUrl and getCurrentServerName throw a
 * NullPointerException while that list is still null. getAvailableChannels rereads its own asset
 * on each call and keeps no state.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.core.DeviceInfoProvider
import com.google.gson.reflect.TypeToken
import app.core.JsonUtil
import app.core.StreamUtil
import app.core.logError
import com.qualador.inspectioncore.config.ServerConfig
import com.qualador.inspectioncore.entity.ChannelParams
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.utils.MapUtil
import org.json.JSONObject

/**
 * 服务器配置管理
 */
object ServerConfigManager {
    /**
     * Null until loadServerConfigs parses the asset, and a failed parse leaves the previous value.
     */
    private var serverConfigs: List<ServerConfig>? = null

    /**
     * @param channelParams 渠道参数
     */
    fun getAvailableChannels(channelParams: InspectionInfoModel.ChannelParameter?): MutableList<String> {
        val inspectionChannels =mutableListOf<String>()
        try {
            val inputStream = InspectionCore.getContext().assets.open("channel_params.json")
            val textString = StreamUtil.readString(inputStream)
            val argumentObject = JSONObject(textString)
            val channelParamsJson = argumentObject.optString("channel_params")
            val typeToken = object : TypeToken<List<ChannelParams>>() {}.type
            val channelParamsList = JsonUtil.fromJson<List<ChannelParams>>(channelParamsJson, typeToken)
            // The parameter object is converted by MapUtil into a map whose keys are looked up by
            // each channel code from the asset, and a null parameter means no code is found.
            val channelMap: Map<String, Any?> = if (channelParams != null) MapUtil.objectToMap(channelParams) else emptyMap()
            channelParamsList.forEach {
                val (channelCode, channelLimit) = it
                // A code is left out only when the parameters hold exactly one value for it and
                // that channel either has no limit list or its limit list contains that value. For
                // example, limit [a, b] with value [a] drops the code, while value [c] or [a, c]
                // keeps it.
                if (channelMap.containsKey(channelCode)) {
                    val channelParameter = channelMap[channelCode] as List<String>?
                    if (channelParameter.isNullOrEmpty() || channelParameter.size != 1) {
                        inspectionChannels.add(channelCode!!)
                    } else if (!(channelLimit == null || channelLimit.contains(channelParameter[0]))) {
                        inspectionChannels.add(channelCode!!)
                    }
                } else {
                    inspectionChannels.add(channelCode!!)
                }
            }
        } catch (e: Exception) {
            // Any failure ends the scan, returning only the codes collected before it.
            e.logError("read server config")
        }

        return inspectionChannels
    }

    fun getBaseUrl(): String {
        serverConfigs?.forEach {
            // The first config named release, in any letter case, wins, and with no list or no
            // match the built-in default address is used.
            if (it.name.equals("release", true)) return it.url.orEmpty()
        }
        return "http://inspection-gateway.example/"
    }

    fun getDeviceInfo(): String {
        return DeviceInfoProvider.getDeviceInfo()
    }

    fun getOfficeUrl(): String {
        for (config in serverConfigs!!) {
            // Unlike getBaseUrl and isOfficeEnvironment, this name match is case-sensitive.
            if (TextUtils.equals(config.name, "office")) {
                return config.url.orEmpty()
            }
        }
        return "http://inspection-gateway.example/"
    }

    fun getServerConfigs(): List<ServerConfig>? {
        return serverConfigs
    }

    fun getCurrentServerName(): String {
        val baseUrl = AppConfig.getBaseServerUrl(getBaseUrl())
        val host = Uri.parse(baseUrl)
        // The current server is the first config whose URL host equals the host of the resolved
        // base URL, and an empty string means none matched.
        serverConfigs!!.forEach {
            if (TextUtils.equals(Uri.parse(it.url).host, host.host)) {
                return it.name.orEmpty()
            }
        }
        return ""
    }

    /**
     * 读取服务配置信息
     *
     * @param context ctx
     */
    fun loadServerConfigs(context: Context) {
        try {
            val inputStream = context.assets.open("server_config.json")
            val textString = StreamUtil.readString(inputStream)
            val argumentObject = JSONObject(textString)
            val configJson = argumentObject.optString("server_config")
            val typeToken = object : TypeToken<List<ServerConfig>>() {}.type
            serverConfigs = JsonUtil.fromJson(configJson, typeToken)
        } catch (e: Exception) {
            e.logError("read server config")
        }
    }

    /**
     * 是否为 office 环境
     */
    fun isOfficeEnvironment(): Boolean {
        return getCurrentServerName().equals("office", true)
    }
}
