package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep
import app.core.JsonFieldName

/**
 * Every field defaults to null, so a reading that was never taken stays absent rather than zero.
 * The keys in JsonFieldName fix the serialized names, so renaming a property leaves its JSON key
 * unchanged.
 */
@Keep
data class StorageEntity(
    @JsonFieldName("ExtStorageStatus")
    var extStorageStatus: Int? = null,
    @JsonFieldName("ExtStorageCapacity")
    var extStorageCapacity: Long? = null,
    @JsonFieldName("IntStorageStatus")
    var intStorageStatus: Int? = null,
    @JsonFieldName("IntStorageCapacity")
    var intStorageCapacity: Long? = null,
    @JsonFieldName("IntStorageCapacityG")
    var intStorageCapacityG: String? = null,
    @JsonFieldName("SystemStorageCapacity")
    var systemStorageCapacity: Long? = null,
    @JsonFieldName("DataStorageCapacity")
    var dataStorageCapacity: Long? = null
)
