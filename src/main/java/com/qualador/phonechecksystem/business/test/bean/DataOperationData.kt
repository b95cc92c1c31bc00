/*
 * Carries an operation id, an encode string and three integer settings, and writes them to an
 * Android Parcel and rebuilds them from one. Each nullable Int is written as a 0/1 presence flag.
 * When the value is present, the flag is followed by the value itself. The creator reads fields in
 * exactly the order they were written, so writeToParcel and createFromParcel must always change
 * together.
 */
package com.qualador.phonechecksystem.business.test.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DataOperationData(
    val operationId: Int?,
    val encode: String?,
    val bitRate: Int?,
    val channel: Int?,
    val sampleRate: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: with operationId null and bitRate 128, the parcel gets 0, then encode, then 1 and
     * 128. Encode needs no flag because writeString accepts null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.operationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.operationId)
        }
        parcel.writeString(this.encode)
        if (this.bitRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.bitRate)
        }
        if (this.channel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.channel)
        }
        if (this.sampleRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.sampleRate)
        }
    }

    class DataOperationDataCreator : Parcelable.Creator<DataOperationData> {
        /**
         * The flag is read first and the value only when the flag is nonzero, so the nested
         * readInt calls must stay in this order.
         */
        override fun createFromParcel(source: Parcel): DataOperationData {
            return DataOperationData(
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt()
            )
        }

        override fun newArray(size: Int): Array<DataOperationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataOperationData> = DataOperationDataCreator()
    }
}
