/*
 * Groups property name items by step, one list per step.
 */
package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep

@Keep
data class JdxRemainProperty(
    val stepProperties: List<StepProperty>
) {
    data class StepProperty(
        val properties: List<PropertyNameItem>
    )
}
