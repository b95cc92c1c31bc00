/*
 * Lists the detection channels, each with a display intro and a detection code id. A channel
 * passes through a Parcel as its constant name only.
 */
package com.qualador.creative.eraser

import android.os.Parcel
import android.os.Parcelable

enum class ChannelType(
    /**
     * 说明
     */
    var intro: String,
    /**
     * 检测码编号
     */
    val id: String
) :
    Parcelable {

    /**
     * 即运营中心
     */
    yyzx_uni("运营中心", "yyz321640"),

    /**
     * EraserCredentials gives a channel its own credential pair only for ahs; every other constant
     * gets the default pair.
     */
    ahs("大区", "201000"),

    /**
     * 售后  正式检测码：zjd160666
     */
    zjdl("售后", "zjd160666"),

    /**
     * 未知
     */
    unknow("unkonw", "unkonw");



    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the name is written, so a changed intro is not carried across, and renaming a constant
     * breaks reading parcels written under the old name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelType> = object : Parcelable.Creator<ChannelType> {
            override fun createFromParcel(parcel: Parcel): ChannelType {
                // Throws if the string is null or matches no constant name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ChannelType?> {
                return arrayOfNulls(size)
            }
        }
    }

}
