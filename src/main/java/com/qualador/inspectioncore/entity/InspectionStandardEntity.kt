/*
 * Holds one inspection standard record and converts it to and from an Android Parcel.
 * writeToParcel and createFromParcel must visit the fields in the same order. Each nullable number
 * is preceded by a 1/0 presence flag. Strings go through writeString and readString. The ranges
 * list is written as a flag, a count, then each bean, using InspectionStandardRangesBean's own
 * parcel methods.
 */
package com.qualador.inspectioncore.entity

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
    var inspectionStandardRanges: List<InspectionStandardRangesBean>?
) : Parcelable, IllustrationInterface {

    /**
     * Named CREATOR so the Parcelable framework finds it as the factory field when it rebuilds
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InspectionStandardEntity> {
        override fun createFromParcel(parcel: Parcel): InspectionStandardEntity {
            // Arguments are read by position, in the order writeToParcel wrote them. An id of 5
            // was written as 1, 5: the nonzero flag causes 5 to be read. A null id left only 0, so
            // nothing more is read and the argument becomes null.
            return InspectionStandardEntity(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    // the presence flag is followed by the element count
                    val size = parcel.readInt()
                    // Capacity comes from the written count. An empty list was written as flag 1
                    // and count 0, so it comes back as an empty list rather than null.
                    ArrayList<InspectionStandardRangesBean>(size).apply {
                        for (i in 0 until size) {
                            // Each element reads exactly the ints its own writeToParcel produced,
                            // which keeps the parcel position aligned for the next element and for
                            // any later data.
                            add(InspectionStandardRangesBean.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<InspectionStandardEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0, meaning the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A non-null value writes flag 1 and then the value; null writes a lone 0.
        // createFromParcel relies on this layout.
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        propertyNameId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        propertyValueId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        status?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        createBy?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        updateBy?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Uses the same flag scheme, but the value is a 64-bit long to match readLong on the
        // reading side.
        startRemindTime?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        // writeString accepts null itself, so strings need no presence flag.
        parcel.writeString(createDt)
        parcel.writeString(updateDt)
        parcel.writeString(inspectionStandardInfo)
        parcel.writeString(inspectionStandardPropertyNo)
        inspectionStandardRanges?.let {
            // The flags argument is passed on unchanged to each bean.
            parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }
}
