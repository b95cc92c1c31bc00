package com.qualador.phonechecksystem.business.phenomenon_inspection

//底部
data class PhenomenonInspectionFootModel(val info :String,
                                         override val type: Int = InspectionTypeEnum.FOOT.type) : PhenomenonInspectionModel
