/*
 * Records one test item's id, name, result, inspection time, picture resources and file path, and
 * parcels them in a fixed order that createFromParcel reads back identically. The nullable
 * inspectionDt and resources each get an int presence flag. For resources, that flag is followed
 * by a count and then each PicResources in its own parcel format. jsonKey is not parceled; it is
 * recomputed from itemId whenever an item is constructed, including when the creator rebuilds one.
 */
package com.qualador.niubi007.task

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.qualador.creative.phonechecksource.test.bean.ItemJsonKey

@Keep
data class TestItem(
    val itemId: Int,
    var name: String = "",
    var result: Int = 0,
    var inspectionDt: Long? = 0,
    var resources: MutableList<PicResources>?= null,
    var filePath: String? = null
): Parcelable {
    val jsonKey: String = ItemJsonKey.Companion.jsonKeyOf(itemId)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(name)
        parcel.writeInt(result)
        if (inspectionDt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(inspectionDt!!)
        }
        if (resources == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val list = resources!!
            parcel.writeInt(list.size)
            for (dd in list) {
                dd.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TestItem> {
        override fun createFromParcel(parcel: Parcel): TestItem {
            val itemId = parcel.readInt()
            // name is always written from a non-null String, so the read value is asserted
            // non-null.
            val name = parcel.readString()!!
            val result = parcel.readInt()
            // A null inspectionDt was written as just 0, so the long read is skipped; 1234 was
            // written as 1 then 1234.
            val inspectionDt = if (parcel.readInt() == 0) null else parcel.readLong()
            val resources: ArrayList<PicResources>? =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val len = parcel.readInt()
                    // Pre-sizes the list to the written count and reads exactly that many entries,
                    // so a count of 2 consumes two PicResources records before filePath.
                    ArrayList<PicResources>(len).apply {
                        repeat(len) {
                            add(PicResources.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            val filePath = parcel.readString()
            return TestItem(
                itemId = itemId,
                name = name,
                result = result,
                inspectionDt = inspectionDt,
                resources = resources,
                filePath = filePath
            )
        }

        override fun newArray(size: Int): Array<TestItem?> {
            return arrayOfNulls(size)
        }
    }
}
