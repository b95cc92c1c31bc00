package com.qualador.inspectioncore.entity

import app.core.JsonFieldName

/**
 * ppvs defaults to null, so a missing "ppvs" key gives null, not an empty list.
 */
data class ParceAppCodeModel(
    @JsonFieldName("ppvs")
    val ppvs: List<Int>? = null
)
