/*
 * Illustration carries resources, text, a type code, an update time and a title, and can be
 * flattened into a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in that same order. Each resource in the list is handled by IllustrationResource's own
 * parceling.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

data class Illustration(
        override var illustrationResources: List<IllustrationResource>? = null,
        override var illustrationText: String?,
        override var illustrationType: Int? = null,
        var updateDt: Number? = null,
        override var tittle: String? = null
) : Parcelable, IllustrationInterface {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, intFlags: Int) {
        with(out) {
            // The list is written as a flag, its size, then each resource; two resources give 1, 2
            // and two blocks, and an empty list gives 1, 0, which reads back as empty rather than
            // null.
            if (illustrationResources == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(illustrationResources!!.size)
                illustrationResources!!.forEach {
                    it.writeToParcel(out, intFlags)
                }
            }
            writeString(illustrationText)
            if (illustrationType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(illustrationType!!)
            }
            // Number is Serializable, so the value, including null, goes through Java
            // serialization and is cast back to Number? on read.
            writeSerializable(updateDt)
            writeString(tittle)
        }
    }

    companion object {
        /**
         * Lets other readers decode an embedded Illustration in the same order as CREATOR.
         */
        fun createFromParcel(parcel: Parcel): Illustration = CREATOR.createFromParcel(parcel)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Illustration> {
            override fun createFromParcel(parcel: Parcel) =
                    with(parcel) {
                        Illustration(
                                if (readInt() == 0) null else mutableListOf<IllustrationResource>().apply {
                                    // The range bound is evaluated once, so the size is read
                                    // before any element.
                                    for (i in 0 until readInt()) {
                                        add(IllustrationResource.CREATOR.createFromParcel(parcel))
                                    }
                                },
                                readString(),
                                if (readInt() == 0) null else readInt(),
                                readSerializable() as Number?,
                                readString()
                        )
                    }

            override fun newArray(size: Int) = arrayOfNulls<Illustration?>(size)
        }
    }
}
