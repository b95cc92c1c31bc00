package com.qualador.phonechecksystem.ui

/**
 * The device header of the home screen (IndexViewModel.deviceInfo): the product (or brand-model) name,
 * the memory and storage texts and the masked IMEI/SN line.
 */
data class DeviceHeaderInfo(
    val model: String,
    val ramText: String,
    val romText: String,
    val identifierText: String
)
