/*
 * Holds nullable phenomenon ids to hide, matched property values and a template id; @Keep
 * preserves it under shrinking.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import androidx.annotation.Keep

@Keep
data class PhenomenonMatchPropertyModel(
    val hiddenPhenomenonIds: List<Int>?,
    val matchedPropertyValues: List<MatchedPropertyValue>,
    val templateId: Int
)
