/*
 * Holds one diagram record (four optional ids, two optional strings and an optional validity flag)
 * and makes it Parcelable so it can be written to and read from an Android Parcel. writeToParcel
 * flattens the fields in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order. Any field change must therefore be made in both places. clone returns a shallow
 * field-by-field copy.
 */
package com.qualador.creative.phonechecksource.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DiagramEntity(
        var propertyIllustrationContentId: Int?,//(integer, optional),
        var propertyIllustrationDiagramCreatedBy: Int?,//(integer, optional): 图示创建人id ,
        var propertyIllustrationDiagramId: Int?,//(integer, optional): 图示id ,
        var propertyIllustrationId: Int?,//(integer, optional): 文字类型id ,
        val propertyIllustrationDiagramCreatedDt: String?,//(string, optional): 图示创建时间 ,
        val propertyIllustrationDiagramFile: String?,//(string, optional): 图示文件 ,
        val propertyIllustrationDiagramValid: Boolean? = null //(boolean, optional): 图示是否有效
) : Cloneable, Parcelable {


    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Works only because the class implements Cloneable; it returns Any, so callers must cast
        // back to DiagramEntity.
        return super.clone()
    }


    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable Int gets a presence marker: null is written as a single 0, while a value
        // such as 42 is written as 1 then 42.
        if (propertyIllustrationContentId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyIllustrationContentId!!)
        }
        if (propertyIllustrationDiagramCreatedBy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyIllustrationDiagramCreatedBy!!)
        }
        if (propertyIllustrationDiagramId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyIllustrationDiagramId!!)
        }
        if (propertyIllustrationId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyIllustrationId!!)
        }
        // writeString accepts null itself, so the strings need no marker.
        dest.writeString(propertyIllustrationDiagramCreatedDt)
        dest.writeString(propertyIllustrationDiagramFile)
        if (propertyIllustrationDiagramValid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean uses the same marker followed by 1 or 0: true writes 1,1, false writes
            // 1,0 and null writes 0.
            dest.writeInt(if (propertyIllustrationDiagramValid) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiagramEntity> = object : Parcelable.Creator<DiagramEntity> {
            override fun createFromParcel(parcel: Parcel): DiagramEntity {
                // Arguments are evaluated left to right, so the reads follow the write order; a 0
                // marker yields null without reading a value.
                return DiagramEntity(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DiagramEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
