package com.qualador.phonechecksystem.service.entity

import app.core.bf2

/**
 * No field has a default value, so every instance must be given all three.
 */
data class Resources (
    /**
     * 描述
     */
    @bf2("description")
    var description: String,

    /**
     * 资源类型
     */
    @bf2("resourceType")
    var resourceType: Int,

    /**
     * 资源url
     */
    @bf2("resourceUrl")
    var resourceUrl: String
)
