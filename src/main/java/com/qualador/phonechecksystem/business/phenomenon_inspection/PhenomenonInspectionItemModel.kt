/*
 * Describes one inspection entry that can be selected or hidden, and can nest child entries of its
 * own type.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

/**
 * selected and isHide are var, so equals and hashCode change when they are toggled.
 */
data class PhenomenonInspectionItemModel(
    val hasPhenomenonImage: Boolean = false,
    val id: Int = 0,
    val phenomenonImage: String,
    val value: String,
    var selected: Boolean = false,
    val supportMulti: Boolean,
    val phenomenonModels: MutableList<PhenomenonInspectionItemModel> = mutableListOf(),
    val position: Int,
    val phenomenonTemplateId: Int = -1,
    val titleModel: List<PhenomenonInspectionTitleModel>? = null,
    override val type: Int = InspectionTypeEnum.ITEM.type,
    //隐藏
    var isHide: Boolean = false
) : PhenomenonInspectionModel
