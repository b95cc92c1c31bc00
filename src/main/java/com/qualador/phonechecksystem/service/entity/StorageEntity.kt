package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a reading that was never taken stays absent rather than zero.
 * The keys in SerializedName fix the serialized names, so renaming a property leaves its JSON key
 * unchanged.
 */
@Keep
data class StorageEntity(
    @SerializedName("ExtStorageStatus")
    var extStorageStatus: Int? = null,
    @SerializedName("ExtStorageCapacity")
    var extStorageCapacity: Long? = null,
    @SerializedName("IntStorageStatus")
    var intStorageStatus: Int? = null,
    @SerializedName("IntStorageCapacity")
    var intStorageCapacity: Long? = null,
    @SerializedName("IntStorageCapacityG")
    var intStorageCapacityG: String? = null,
    @SerializedName("SystemStorageCapacity")
    var systemStorageCapacity: Long? = null,
    @SerializedName("DataStorageCapacity")
    var dataStorageCapacity: Long? = null
)
