/*
 * Describes one resource with a description, a numeric type and a URL; SerializedName ties each
 * field to the JSON key of the same name for Gson.
 */
package com.qualador.phonechecksystem.service.entity

import com.google.gson.annotations.SerializedName

data class Resources (
    /**
     * 描述
     */
    @SerializedName("description")
    var description: String,

    /**
     * 资源类型
     */
    @SerializedName("resourceType")
    var resourceType: Int,

    /**
     * 资源url
     */
    @SerializedName("resourceUrl")
    var resourceUrl: String
)
