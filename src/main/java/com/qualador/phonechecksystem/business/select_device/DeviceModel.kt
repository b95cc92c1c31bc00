/*
 * Holds one selectable device row; only isSelected can change after creation.
 */
package com.qualador.phonechecksystem.business.select_device

data class DeviceModel(
    val deviceName: String,
    val productId: Int,
    var isSelected: Boolean,
    val inspectionScene: Int,
    val categoryId: Int
)
