/*
 * Mutable record that writes itself into an Android Parcel and is rebuilt from one through
 * CREATOR. writeToParcel emits the fields in declaration order, and the parcel constructor reads
 * them back in that same order. Adding, removing or reordering a field therefore means changing
 * both together. Booleans travel as ints, and the nested illustration content is handled by its
 * own writeToParcel and CREATOR.
 */
package com.qualador.inspectioncore.entity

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
    // Nullable values are stored as a presence flag (0/1) followed by the value itself.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) IllustrationContentEntity.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * Each nullable var is copied to a local first, because Kotlin cannot smart-cast a mutable
     * property after a null check.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val active = this.active
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: active = false writes 1 then 0, while null writes only 0, so the reader
            // must test the flag before reading a second int.
            parcel.writeInt(if (active) 1 else 0)
        }
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        val isPreferred = this.isPreferred
        if (isPreferred == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPreferred) 1 else 0)
        }
        val isSkuProperty = this.isSkuProperty
        if (isSkuProperty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSkuProperty) 1 else 0)
        }
        val order = this.order
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        val propertyName = this.propertyName
        if (propertyName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(propertyName)
        }
        // writeString carries null itself, so value needs no separate presence flag.
        parcel.writeString(value)
        val illustrationContent = this.illustrationContent
        if (illustrationContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested entity's data follows its flag inline, and the constructor hands the same
            // parcel to its CREATOR at this point.
            illustrationContent.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field of that name to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<SkuPropertyDetailEntity> {
        override fun createFromParcel(parcel: Parcel): SkuPropertyDetailEntity {
            return SkuPropertyDetailEntity(parcel)
        }

        override fun newArray(size: Int): Array<SkuPropertyDetailEntity?> {
            // Slots start null for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
