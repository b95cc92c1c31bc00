/*
 * Describes one inspection property and makes it Parcelable by hand, with writeToParcel and
 * CREATOR.createFromParcel handling the same fields in the same order. Each nullable Int, Boolean
 * or nested object is preceded by an int flag, 0 for null and 1 for present, while lists go as
 * flag, size and then items. Nested Illustration, PhenomenonCategory and PricePropertyValue
 * objects write and read their own data inside this stream, so their layouts must stay in step
 * too.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * name and order have no defaults, so every construction must supply them, and every other field
 * may be left out.
 */
data class Property(
    var alias: String? = null, //可能的别名
    var id: Int = 0, //属性 ID
    var illustration: Illustration? = null, //图示
    var inspectionByCode: Boolean? = null,
    var isSkuProperty: Boolean = false, //是否为sku属性
    var name: String, //属性名称
    var order: Int,
    var phenomenonCategories: List<PhenomenonCategory>? = null, //现象分类
    var pricePropertyValues: List<PricePropertyValue>? = null, //可选项
    var skipInspectionType: Int? = null,
    var type: Int? = null, //属性显示类型
    var typeName: String? = null,
) : Parcelable {
    /** The form InitTestData builds from an app property: the code is the name, the test order the order. */
    constructor(id: Int, propertyCode: String, testOrder: Int, propertyValues: List<PricePropertyValue>) :
        this(id = id, name = propertyCode, order = testOrder, pricePropertyValues = propertyValues)

    /**
     * Returns 0 because no special contents, such as file descriptors, are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in declaration order, which createFromParcel reads back exactly; adding or
     * reordering a field means changing both methods together, or later reads land on the wrong
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        parcel.writeInt(id)
        // Writing 0 means null and nothing follows; writing 1 means the illustration's own fields
        // come next.
        if (illustration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            illustration!!.writeToParcel(parcel, flags)
        }
        // A nullable Boolean takes two ints: false is written as 1 then 0, true as 1 then 1, and
        // null as a single 0.
        if (inspectionByCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (inspectionByCode!!) 1 else 0)
        }
        // A non-null Boolean needs no flag and is stored as a single int, 1 or 0.
        parcel.writeInt(if (isSkuProperty) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(order)
        // For example, two categories write 1, 2 and then both categories' data, while an empty
        // non-null list writes 1, 0, which reads back as an empty list and not as null.
        if (phenomenonCategories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(phenomenonCategories!!.size)
            for (i in phenomenonCategories!!.indices) {
                phenomenonCategories!![i].writeToParcel(parcel, flags)
            }
        }
        if (pricePropertyValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pricePropertyValues!!.size)
            for (i in pricePropertyValues!!.indices) {
                pricePropertyValues!![i].writeToParcel(parcel, flags)
            }
        }
        // Nullable Ints use the same flag-then-value scheme.
        if (skipInspectionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skipInspectionType!!)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        // typeName, like alias, needs no flag because writeString can store null itself.
        parcel.writeString(typeName)
    }

    companion object CREATOR : Parcelable.Creator<Property> {
        /**
         * Mirrors writeToParcel step for step, and each flag it reads decides whether a value
         * follows.
         */
        override fun createFromParcel(parcel: Parcel): Property {
            val alias = parcel.readString()
            val id = parcel.readInt()
            val illustrationistNull = parcel.readInt()
            val illustration =
                if (illustrationistNull == 0) null else Illustration.createFromParcel(parcel)
            val inspectionFlag = parcel.readInt()
            val inspectionByCode: Boolean? =
                if (inspectionFlag == 0) null else parcel.readInt() != 0
            val isSku = parcel.readInt() != 0
            // name always comes from a non-null field, so the !! holds for parcels built by
            // writeToParcel.
            val name = parcel.readString()!!
            val order = parcel.readInt()
            val phenomenonCategoriesListNull = parcel.readInt()
            val categories: ArrayList<PhenomenonCategory>?
            if (phenomenonCategoriesListNull == 0) {
                categories = null
            } else {
                val categoriesSize = parcel.readInt()
                // Sized to the written count, and the loop reads exactly that many categories.
                categories = ArrayList(categoriesSize)
                for (i in 0 until categoriesSize) {
                    categories.add(PhenomenonCategory.createFromParcel(parcel))
                }
            }
            val pricePropertyValuesListNull = parcel.readInt()
            val pricePropertyValues: ArrayList<PricePropertyValue>?
            if (pricePropertyValuesListNull == 0) {
                pricePropertyValues = null
            } else {
                val propertyValuesSize = parcel.readInt()
                pricePropertyValues = ArrayList(propertyValuesSize)
                for (i in 0 until propertyValuesSize) {
                    pricePropertyValues.add(PricePropertyValue.createFromParcel(parcel))
                }
            }
            val skipInspectionTypeIsNull = parcel.readInt()
            val skipInspectionType =
                if (skipInspectionTypeIsNull == 0) null else parcel.readInt()
            val typeNull = parcel.readInt()
            val type = if (typeNull == 0) null else parcel.readInt()
            val typeName = parcel.readString()
            // Arguments are positional, so they must match the primary constructor's parameter
            // order.
            return Property(
                alias,
                id,
                illustration,
                inspectionByCode,
                isSku,
                name,
                order,
                categories,
                pricePropertyValues,
                skipInspectionType,
                type,
                typeName
            )
        }

        /**
         * Returns an array of nulls for the platform to fill.
         */
        override fun newArray(size: Int): Array<Property?> {
            return arrayOfNulls(size)
        }
    }
}
