/*
 * Holds a server's name, url and hk_url, which Gson fills by those serialized names.
 */
package com.qualador.inspectioncore.config

import com.google.gson.annotations.SerializedName

/**
 * 域名配置
 */
class ServerConfig {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("hk_url")
    var hkUrl: String? = null
}
