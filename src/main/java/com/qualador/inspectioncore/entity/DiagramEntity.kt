/*
 * DiagramEntity holds one property illustration diagram record, which can be passed between
 * Android components as a Parcelable or shallow-copied with clone. writeToParcel and
 * CREATOR.createFromParcel are a matched pair that write and read the fields in one fixed order.
 * Nullable numbers and the Boolean each get a 0/1 presence flag first, and the two strings are
 * written as they are. Adding or reordering a field means changing both sides together, or later
 * reads shift onto the wrong values.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DiagramEntity(
        var propertyIllustrationContentId: Int?,
        var propertyIllustrationDiagramCreatedBy: Int?,
        var propertyIllustrationDiagramId: Int?,
        var propertyIllustrationId: Int?,
        val propertyIllustrationDiagramCreatedDt: String?,
        val propertyIllustrationDiagramFile: String?,
        val propertyIllustrationDiagramValid: Boolean? = null
) : Parcelable, Cloneable {

        /**
         * Object.clone makes a field-by-field copy, which is allowed because the class implements
         * Cloneable; callers get Any back and must cast it to DiagramEntity.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
                return super.clone()
        }

        override fun describeContents() = 0

        /**
         * For example, a propertyIllustrationContentId of 5 is written as 1 then 5, while null is
         * written as a single 0.
         */
        override fun writeToParcel(out: Parcel, intFlags: Int) {
                with(out) {
                        if (propertyIllustrationContentId == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(propertyIllustrationContentId!!)
                        }
                        if (propertyIllustrationDiagramCreatedBy == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(propertyIllustrationDiagramCreatedBy!!)
                        }
                        if (propertyIllustrationDiagramId == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(propertyIllustrationDiagramId!!)
                        }
                        if (propertyIllustrationId == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(propertyIllustrationId!!)
                        }
                        // writeString accepts null itself, so the strings need no presence flag.
                        writeString(propertyIllustrationDiagramCreatedDt)
                        writeString(propertyIllustrationDiagramFile)
                        // The Boolean becomes a flag followed by 1 for true or 0 for false, so
                        // true is written as 1, 1 and false as 1, 0.
                        if (propertyIllustrationDiagramValid == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (propertyIllustrationDiagramValid) 1 else 0)
                        }
                }
        }

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<DiagramEntity?> {
                        override fun createFromParcel(parcel: Parcel) =
                                with(parcel) {
                                        // Kotlin evaluates arguments left to right, so each flag
                                        // is read before its value and the reads follow the write
                                        // order; a flag of 0 leaves the value unread, matching the
                                        // single int written for null.
                                        DiagramEntity(
                                                if (readInt() == 0) null else readInt(),
                                                if (readInt() == 0) null else readInt(),
                                                if (readInt() == 0) null else readInt(),
                                                if (readInt() == 0) null else readInt(),
                                                readString(),
                                                readString(),
                                                if (readInt() == 0) null else readInt() != 0
                                        )
                                }

                        override fun newArray(size: Int) = arrayOfNulls<DiagramEntity?>(size)
                }
        }
}
