/*
 * Links a property name id and value id to an optional list of phenomenon ids, using matching JSON
 * keys.
 */
package com.qualador.phonechecksystem.service.entity

import com.google.gson.annotations.SerializedName

data class PhenomenonInspection(
    @SerializedName("propertyNameId")
    var propertyNameId: Int,
    @SerializedName("propertyValueId")
    var propertyValueId: Int,
    @SerializedName("phenomenons")
    var phenomenons: List<Int>?
)
