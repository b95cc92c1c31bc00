/*
 * Title row of the inspection list: a category's name, its options, and whether several may be
 * chosen.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

data class PhenomenonInspectionTitleModel(
        val name: String,
        val phenomenonModels: MutableList<PhenomenonInspectionItemModel>,
        val supportMulti: Boolean, override val type: Int = InspectionTypeEnum.TITLE.type) : PhenomenonInspectionModel
