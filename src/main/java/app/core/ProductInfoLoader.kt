package app.core

import com.google.gson.JsonElement
import com.qualador.phonechecksystem.config.VersionConfig

/**
 * The settings this build carries for its channel: the `extraInfo` of asset version_config.json, the
 * channel's entry over `defaultExtraInfo` (see [VersionConfig]).
 */
object ProductInfoLoader {

    @JvmStatic
    fun getConfigMap(): Map<String, JsonElement> = VersionConfig.getExtraInfo()
}
