package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Illustration content of a property value: text, type, title and resources.
 */
data class IllustrationContentEntity(
    var illustrationResources: List<IllustrationResource>? = null,
    var illustrationText: String? = null,
    var illustrationType: Int? = null,
    var tittle: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val resources = illustrationResources
        if (resources == null) {
            parcel.writeInt(-1)
        } else {
            parcel.writeInt(resources.size)
            resources.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(illustrationText)
        parcel.writeValue(illustrationType)
        parcel.writeString(tittle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IllustrationContentEntity> {
            override fun createFromParcel(parcel: Parcel): IllustrationContentEntity {
                val count = parcel.readInt()
                val resources = if (count < 0) null else List(count) { IllustrationResource.CREATOR.createFromParcel(parcel) }
                return IllustrationContentEntity(
                    resources,
                    parcel.readString(),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<IllustrationContentEntity?> = arrayOfNulls(size)
        }
    }
}
