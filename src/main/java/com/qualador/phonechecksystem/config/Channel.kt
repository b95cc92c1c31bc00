/*
 * Holds one channel entry read from JSON: the channel string plus extra info keyed by name, both
 * empty by default.
 */
package com.qualador.phonechecksystem.config

import ah.SerializedName
import androidx.annotation.Keep
import com.google.gson.j
import java.util.HashMap

@Keep
internal class Channel {
    @SerializedName("channel")
    var channel: String = ""
    @SerializedName("extraInfo")
    var extraInfo: Map<String, j> = HashMap()
}
