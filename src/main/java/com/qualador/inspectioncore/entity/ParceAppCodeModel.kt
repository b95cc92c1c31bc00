/*
 * Gson target for a JSON "ppvs" array of integers, which stays null when the key is absent.
 */
package com.qualador.inspectioncore.entity

import com.google.gson.annotations.SerializedName

data class ParceAppCodeModel(
    @SerializedName("ppvs")
    val ppvs: List<Int>? = null
)
