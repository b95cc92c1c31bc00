/*
 * Holds one SKU property detail and can be sent through an Android Parcel. writeToParcel writes
 * each nullable number or flag as a presence int followed by its value, then writes the string,
 * then hands the nested illustration to IllustrationContentEntity. SkuPropertyDetailCreator reads
 * the fields back in exactly that order, so any change to one side must be made to the other.
 */
package com.qualador.creative.phonechecksource.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SkuPropertyDetailEntity(
    var active: Boolean? = null,
    var id: Int? = null,
    var isPreferred: Boolean? = null,
    var isSkuProperty: Boolean? = null,
    var order: Int? = null,
    var propertyName: Int? = null,
    var value: String?,
    var illustrationContent: IllustrationContentEntity?
) : Parcelable {
    /**
     * Returns zero because nothing here needs special marshalling flags, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean is written as 1 or 0 after its presence marker. For example, active = false
        // writes 1 then 0, while null writes only 0.
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active!!) 1 else 0)
        }

        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((id!!))
        }

        if (isPreferred == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPreferred!!) 1 else 0)
        }

        if (isSkuProperty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSkuProperty!!) 1 else 0)
        }

        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((order!!))
        }

        if (propertyName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((propertyName!!))
        }

        // The string has no presence marker because Parcel.writeString records null itself.
        parcel.writeString(value)

        // Only a marker of 1 is followed by the nested entity's own fields.
        if (illustrationContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            illustrationContent!!.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkuPropertyDetailEntity> = SkuPropertyDetailCreator()
    }

    class SkuPropertyDetailCreator : Parcelable.Creator<SkuPropertyDetailEntity> {
        override fun createFromParcel(parcel: Parcel): SkuPropertyDetailEntity {
            return SkuPropertyDetailEntity(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else IllustrationContentEntity.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<SkuPropertyDetailEntity?> {
            return arrayOfNulls(size)
        }
    }
}
