/*
 * Parcelable answer and id pair. writeToParcel writes the answer and then the id, and
 * createFromParcel reads them back in that same order.
 */
package com.qualador.phonechecksystem.service.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Question(val answer: String,
                    val id: Int) : Parcelable {
    /**
     * Swapping these writes without changing createFromParcel would make it read the id's bytes as
     * the answer string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(answer)
        out.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
