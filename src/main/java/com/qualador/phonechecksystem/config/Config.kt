/*
 * Top-level JSON config: a shared defaultExtraInfo map and a mutable list of Channel entries, with
 * keys fixed by SerializedName.
 */
package com.qualador.phonechecksystem.config

import ah.SerializedName
import androidx.annotation.Keep
import com.google.gson.j

@Keep
internal data class Config(
        @SerializedName("defaultExtraInfo")
        var defaultExtraInfo: Map<String, j>,
        @SerializedName("channelInfoList")
        var channelInfoList: MutableList<Channel>
)
