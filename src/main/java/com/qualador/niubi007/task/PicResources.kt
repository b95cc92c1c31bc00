/*
 * Describes a picture resource by description, type and URL, and flattens it to a Parcel in a
 * fixed field order that createFromParcel reads back in the same sequence.
 */
package com.qualador.niubi007.task

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

// Data Model
@Keep
data class PicResources(
//    描述
    var description: String? = "",

    var resourceType: Int? = 1,

//    图片url
    var resourceUrl: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        // presence flag, then the value
        val type = resourceType
        // A null type writes only the flag 0; a type of 3 writes 1 then 3.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(resourceUrl)
    }

    companion object CREATOR : Parcelable.Creator<PicResources> {
        override fun createFromParcel(parcel: Parcel): PicResources {
            return PicResources(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PicResources?> {
            return arrayOfNulls(size)
        }
    }
}
