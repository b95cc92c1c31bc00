package com.qualador.phonechecksystem.service.entity

import app.core.JsonFieldName

/**
 * Phenomenon ids may be null, unlike the two required id fields.
 */
data class PhenomenonInspection(
    @JsonFieldName("propertyNameId")
    var propertyNameId: Int,
    @JsonFieldName("propertyValueId")
    var propertyValueId: Int,
    @JsonFieldName("phenomenons")
    var phenomenons: List<Int>?
)
