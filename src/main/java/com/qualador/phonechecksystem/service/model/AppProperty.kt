/*
 * Models one inspection item in the list. It holds the item's result code, chosen state id, status
 * text and visibility flags, and exposes them through the IAppPropertyModel getters and setters.
 * Instances move between Android components as Parcelables, so writeToParcel and CREATOR must
 * handle the same eighteen fields in the same order. clearTestReport resets the result state, and
 * shouldHideInList combines the flags to decide whether the item is shown.
 */
package com.qualador.phonechecksystem.service.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.core.ResultFormatter
import com.qualador.inspectioncore.entity.Property

@Keep
data class AppProperty(
    // 检验项的 code
    var jsonKey: String? = null,
    // 检测结果id
    var testResult: Int = 0,
    // 优先级
    var order: Int = 0,
    // 检验项 名称
    var propertyName: String = "",
    // 检验项状态名称
    var statusName: String = "",
    // 外部传入的属性
    var skuProperty: Property? = null,
    // 点击时显示状态的 id, 表明item 单个的状态
    var selectedId: Int = Int.MIN_VALUE,
    // 标记是用户点击事件是还是通过测试流程
    var testByApp: Boolean = false,
    // 标记是用户点击事件是还是通过 008 测试
    var selectByApp: Boolean = false,
    // 此设备是否支持自动化检测, 针对此 model
    var support: Boolean = true,
    // 标记是否正在被自动化检测
    var loading: Boolean = false,
    // 标记这个item 是这个检测步骤的最后一项
    var lastOne: Boolean = false,
    // 标记此检测项 是否是 自动化检测
    var isAutoTested: Boolean = false,
    // 标记此检测项是否展示给用户进行 交互
    var isNotNeeded: Boolean = false,
    // 标记此项是否还有其他选项, 没有就只展示一个选项
    var ppvOnlyOneItem: Boolean = false,
    // 为首要项, 在此分类中, 检验可切换使用时, 首要检验项需有此 id 表示
    var testItemId: Int = 0,
    // 是否在质检人界面隐藏
    var shouldHideAtPerson: Boolean = false,
    // 是否可自动化
    var IS_SUPPORTED_BY_007: Boolean = false
) : IAppPropertyModel(), Parcelable, Comparable<AppProperty> {

    override var type: Int = 387

    /**
     * Sorts by order from highest to lowest: with a.order 5 and b.order 2, a.compareTo(b) returns
     * 2 - 5 = -3, so a comes first.
     */
    override fun compareTo(other: AppProperty): Int = other.order - order

    override val testKey
        get() = jsonKey

    override val appcode: String?
        get() = jsonKey

    /**
     * Falls back to 0 when no skuProperty is attached.
     */
    override val id: Int
        get() = skuProperty?.id ?: 0

    override val name: String
        get() = propertyName

    override val resultValue: String
        get() = ResultFormatter.format(statusName)

    override val resultId: Int
        get() = testResult

    /**
     * Writes selectedId only; resultId reads testResult, which changes only through
     * setTestResultCode.
     */
    override fun setResultId(selectedId: Int) {
        this.selectedId = selectedId
    }

    override fun setResultName(result: String) {
        statusName = result
    }

    override fun setTestResultCode(testResultCode: Int) {
        this.testResult = testResultCode
    }

    /**
     * Int.MIN_VALUE marks no selection. With testResult 0, a selectedId of Int.MIN_VALUE or 0
     * counts as untested, while a selectedId of 3 counts as tested.
     */
    override val isTested: Boolean
        get() = testResult != 0 || (selectedId != 0 && selectedId != Int.MIN_VALUE)

    /**
     * 判断此条数据不展示, 死数据, 只用于展示一项数据
     */
    fun shouldHideInList(): Boolean =
        ppvOnlyOneItem || isNotNeeded || !support || (!testByApp && selectByApp)


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppProperty> {
            override fun createFromParcel(parcel: Parcel): AppProperty {
                // Arguments follow constructor order, which matches the write order, and any int
                // other than 0 becomes true. The !! on the two name strings throws if the parcel
                // holds null there.
                return AppProperty(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(AppProperty::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AppProperty?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun clearTestReport() {
        // Unsupported items keep their testResult, so they can still report isTested after a
        // reset; supported items go back to 0.
        if (this.support) {
            this.testResult = 0
        }
        this.statusName = ""
        // Restores the Int.MIN_VALUE default rather than 0, keeping the no-selection marker that
        // isTested and the constructor default use.
        this.selectedId = Int.MIN_VALUE
        this.selectByApp = false
        this.loading = false
    }

    /**
     * Booleans are written as 1 or 0. The order here must stay in step with createFromParcel,
     * since a Parcel is read back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jsonKey)
        parcel.writeInt(testResult)
        parcel.writeInt(order)
        parcel.writeString(propertyName)
        parcel.writeString(statusName)
        parcel.writeParcelable(skuProperty, flags)
        parcel.writeInt(selectedId)
        parcel.writeInt(if (testByApp) 1 else 0)
        parcel.writeInt(if (selectByApp) 1 else 0)
        parcel.writeInt(if (support) 1 else 0)
        parcel.writeInt(if (loading) 1 else 0)
        parcel.writeInt(if (lastOne) 1 else 0)
        parcel.writeInt(if (isAutoTested) 1 else 0)
        parcel.writeInt(if (isNotNeeded) 1 else 0)
        parcel.writeInt(if (ppvOnlyOneItem) 1 else 0)
        parcel.writeInt(testItemId)
        parcel.writeInt(if (shouldHideAtPerson) 1 else 0)
        parcel.writeInt(if (IS_SUPPORTED_BY_007) 1 else 0)
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
