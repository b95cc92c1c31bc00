/*
 * Carries a list of images, each with a URL, title and description, plus a start index, and
 * flattens them to and from an Android Parcel. writeToParcel writes the list size, then each
 * image's three strings, then the position. The private Parcel constructors read back in exactly
 * that order, so writer and reader must change together. The CREATOR fields are what the platform
 * calls to rebuild the outer model and each ImageModel.
 */
package com.qualador.framelibrary.view.photopage

import android.os.Parcel
import android.os.Parcelable

data class ImagePreviewModel(val imageList: List<ImageModel> = ArrayList(), val position: Int = 0) : Parcelable {
    /**
     * Reads the count first, rebuilds that many images through ImageModel's CREATOR, and reads
     * position last; with a count of 0 the list stays empty and position is read next.
     */
    private constructor(parcel: Parcel) : this(ArrayList<ImageModel>().apply {
        val size = parcel.readInt()
        var i = 0
        while (i < size) {
            add(ImageModel.CREATOR.createFromParcel(parcel))
            i++
        }
    }, parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageList.size)
        // Items are written inline with no marker between them, so reading depends on the count
        // written just before.
        imageList.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagePreviewModel> = object : Parcelable.Creator<ImagePreviewModel> {
            override fun createFromParcel(parcel: Parcel): ImagePreviewModel {
                return ImagePreviewModel(parcel)
            }

            override fun newArray(size: Int): Array<ImagePreviewModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fields go to and from the parcel in the order url, title, description.
     */
    data class ImageModel(
            val url: String = "",
            val title: String = "",
            val description: String = ""
    ) : Parcelable {
        private constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(title)
            parcel.writeString(description)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageModel> = object : Parcelable.Creator<ImageModel> {
                override fun createFromParcel(parcel: Parcel): ImageModel {
                    return ImageModel(parcel)
                }

                override fun newArray(size: Int): Array<ImageModel?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
