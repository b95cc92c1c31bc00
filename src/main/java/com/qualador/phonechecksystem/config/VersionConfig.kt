package com.qualador.phonechecksystem.config

import android.content.pm.PackageManager
import app.core.AppLog
import app.core.BuildInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.qualador.phonechecksystem.service.InspectionCore

/**
 * The build's channel ("ahs", "yyzx_uni", "zjdl", "jdx", ... as VersionUtils names them) and its extra
 * settings.
 *
 * The channel comes from the application meta-data `CHANNEL`. The settings come from the asset
 * `version_config.json` ([Config]): `defaultExtraInfo`, overridden by the `extraInfo` of the entry of
 * `channelInfoList` whose `channel` is this build's. With no meta-data or no asset the channel is "" and
 * every setting takes its default, which is the plain (no channel) behaviour of the callers.
 */
object VersionConfig {
    private const val CONFIG_ASSET = "version_config.json"
    private const val CHANNEL_META = "CHANNEL"

    private class Loaded(val channel: String, val extra: Map<String, JsonElement>)

    @Volatile
    private var loaded: Loaded? = null

    private fun load(): Loaded {
        loaded?.let { return it }
        val context = InspectionCore.getContext()
        val channel = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(CHANNEL_META)?.toString() ?: ""
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "VersionConfig channel: ${e.message}")
            ""
        }
        val config = try {
            context.assets.open(CONFIG_ASSET).bufferedReader().use { Gson().fromJson(it, Config::class.java) }
        } catch (e: Exception) {
            null
        }
        val extra = HashMap<String, JsonElement>()
        config?.defaultExtraInfo?.let { extra.putAll(it) }
        config?.channelInfoList?.firstOrNull { it.channel == channel }?.extraInfo?.let { extra.putAll(it) }
        return Loaded(channel, extra).also { loaded = it }
    }

    @JvmStatic
    fun getVersion(): String = load().channel

    @JvmStatic
    fun getChannel(): String = load().channel

    @JvmStatic
    fun getFlag(key: String): Boolean {
        val value = load().extra[key] ?: return false
        return try {
            value.isJsonPrimitive && value.asBoolean
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getString(key: String, defValue: String): String {
        val value = load().extra[key] ?: return defValue
        return if (value.isJsonPrimitive) value.asString else value.toString()
    }

    /** All the settings of this build's channel (its `extraInfo` over `defaultExtraInfo`). */
    @JvmStatic
    fun getExtraInfo(): Map<String, JsonElement> = load().extra

    @JvmStatic
    fun getBuildTag(): String = BuildInfo.getBuildTag()
}
