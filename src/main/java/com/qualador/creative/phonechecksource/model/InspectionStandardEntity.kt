/*
 * Holds one inspection standard and lets it pass through an Android Parcel. writeToParcel writes
 * each nullable number as a presence flag, then the value when present. It then writes four
 * strings, then the ranges list as a flag, a count and each element's own parcel data.
 * createFromParcel reads the same fields in exactly that order, so any change to one method must
 * be mirrored in the other. Each range element is written and read by InspectionStandardRangesBean
 * itself.
 */
package com.qualador.creative.phonechecksource.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class InspectionStandardEntity(
        var id: Int? = null,
        var propertyNameId: Int? = null,
        var propertyValueId: Int? = null,
        var status: Int? = null,
        var createBy: Int? = null,
        var updateBy: Int? = null,
        var startRemindTime: Long? = null,
        var createDt: String?,
        var updateDt: String?,
        var inspectionStandardInfo: String?,
        var inspectionStandardPropertyNo: String?,
        var inspectionStandardRanges: MutableList<InspectionStandardRangesBean>?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 alone means null. Otherwise the flag is 1 and the value follows, so id 5
        // writes 1 then 5 and null writes only 0.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        if (propertyNameId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyNameId!!)
        }
        if (propertyValueId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyValueId!!)
        }
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status!!)
        }
        if (createBy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(createBy!!)
        }
        if (updateBy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(updateBy!!)
        }
        // This field uses the same flag scheme but writes a Long, so the reader must use readLong
        // for its value.
        if (startRemindTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(startRemindTime!!)
        }
        // No flag is needed here because writeString records null itself.
        dest.writeString(createDt)
        dest.writeString(updateDt)
        dest.writeString(inspectionStandardInfo)
        dest.writeString(inspectionStandardPropertyNo)

        if (inspectionStandardRanges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count tells the reader how many elements follow. An empty list writes flag 1 and
            // count 0.
            dest.writeInt(inspectionStandardRanges?.size!!)
            inspectionStandardRanges?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }


    /**
     * Android looks up the object named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InspectionStandardEntity> {
        override fun createFromParcel(source: Parcel): InspectionStandardEntity {
            // Named arguments are evaluated in the order written. Each flag readInt is therefore
            // followed directly by the read of its value, matching writeToParcel.
            return InspectionStandardEntity(
                    id = if (source.readInt() == 0) null else source.readInt(),
                    propertyNameId = if (source.readInt() == 0) null else source.readInt(),
                    propertyValueId = if (source.readInt() == 0) null else source.readInt(),
                    status = if (source.readInt() == 0) null else source.readInt(),
                    createBy = if (source.readInt() == 0) null else source.readInt(),
                    updateBy = if (source.readInt() == 0) null else source.readInt(),
                    startRemindTime = if (source.readInt() == 0) null else source.readLong(),
                    createDt = source.readString(),
                    updateDt = source.readString(),

                    inspectionStandardInfo = source.readString(),
                    inspectionStandardPropertyNo = source.readString(),
                    inspectionStandardRanges = if (source.readInt() == 0) null else {
                        val list = mutableListOf<InspectionStandardRangesBean>()
                        val size = source.readInt()
                        // IntRange(0, size - 1) runs size times. When size is 0 it is the empty
                        // range 0..-1, so no element is read.
                        IntRange(0, size - 1).forEach {
                            list.add(InspectionStandardRangesBean.CREATOR.createFromParcel(source))
                        }
                        list
                    }
            )
        }

        /**
         * Returns an array of size slots, all null, for Parcelable array creation.
         */
        override fun newArray(size: Int): Array<InspectionStandardEntity?> {
            return arrayOfNulls(size)
        }


    }
}
