/*
 * Holds an id, a question, an answer, a buttonType and string options, and implements Parcelable
 * by hand. writeToParcel and the parcel constructor must keep the same field order.
 */
package com.qualador.phonechecksystem.service.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ShuntModel(
	val id: Int,
	val question: String?,
	var answer: String?,
    var buttonType: Int?=0,
    var options: List<String>? = null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Int::class.java.classLoader) as? Int,
		parcel.createStringArrayList()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeString(question)
		parcel.writeString(answer)
		parcel.writeValue(buttonType)
		parcel.writeStringList(options)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ShuntModel> {
		override fun createFromParcel(parcel: Parcel): ShuntModel {
			return ShuntModel(parcel)
		}

		override fun newArray(size: Int): Array<ShuntModel?> {
			return arrayOfNulls(size)
		}
	}
}
