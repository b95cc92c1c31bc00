/*
 * Carries an illustration's text, numeric type and two URLs, and lets Android pass it between
 * components as a Parcelable. Writing and reading must visit the fields in the same order, because
 * the parcel stores only values and no field names.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

data class IllustrationResource(var resourceText: String?,
                                var resourceType: Int?,
                                var resourceUrl: String?,
                                var fullResourceUrl: String?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<IllustrationResource> {
        override fun createFromParcel(parcel: Parcel): IllustrationResource {
            // resourceType is preceded by a presence flag: 0 means null
            return IllustrationResource(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Returns an array whose slots all start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<IllustrationResource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(resourceText)
            // Copied to a local so the null check smart-casts it, since a mutable property cannot
            // be smart-cast.
            val type = resourceType
            if (type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(type)
            }
            writeString(resourceUrl)
            writeString(fullResourceUrl)
        }
    }
}
