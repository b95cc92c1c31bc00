/*
 * Holds a displayed abnormal phenomenon and a list of phenomena, each an id-name pair, with every
 * field defaulting to null.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class InspectionContent(
        val displayAbnormalPhenomenon: InspectionItem? = null,
        val phenomena: List<InspectionItem>? = null
) {

    data class InspectionItem(
            val id: Int? = null,
            val name: String? = null
    )
}
