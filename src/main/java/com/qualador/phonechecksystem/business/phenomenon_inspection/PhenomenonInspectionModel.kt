/*
 * Lets inspection models be told apart by a shared integer type code.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

interface PhenomenonInspectionModel {
    val type: Int
}
