/*
 * Wraps a type code and an optional DataOperationData, and makes the pair Parcelable. The nested
 * data is written as a presence flag followed by DataOperationData's own writeToParcel output.
 * Reading must therefore hand the stream to DataOperationData.CREATOR at that same point.
 */
package com.qualador.phonechecksystem.business.test.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GetOperationId(
    val type: Int,
    val data: DataOperationData?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is type, then 0 for null data, or 1 followed by the nested fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.type)
        if (this.data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.data.writeToParcel(parcel, flags)
        }
    }

    class GetOperationIdCreator : Parcelable.Creator<GetOperationId> {
        /**
         * Kotlin evaluates constructor arguments left to right, so type is read before the flag.
         */
        override fun createFromParcel(source: Parcel): GetOperationId {
            return GetOperationId(
                source.readInt(),
                if (source.readInt() == 0) null else DataOperationData.CREATOR.createFromParcel(
                    source
                )
            )
        }

        override fun newArray(size: Int): Array<GetOperationId?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetOperationId> = GetOperationIdCreator()
    }
}
