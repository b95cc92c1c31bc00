/*
 * Immutable event value carrying a position, a ppvId and a ppvName.
 */
package com.qualador.inspectioncore.test.event

data class PhenomenonInspectionTestEvent(val position: Int, val ppvId: Int, val ppvName: String)
