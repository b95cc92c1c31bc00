/*
 * Holds one property's phenomenon inspection data as a Gson-mapped data class and exposes it
 * through IAppPropertyModel. The interface members read and write the same fields that carry the
 * JSON keys. So a value set through setResultId or setResultName is the value that gets
 * serialized.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import com.google.gson.annotations.SerializedName
import com.qualador.phonechecksystem.service.model.IAppPropertyModel

/**
 * 现象数据对象
 */
data class PhenomenonModel(
    @field:SerializedName(PROPERTY_NAME)
    val propertyName: String,
    @field:SerializedName(PROPERTY_NAME_ID)
    val propertyNameId: Int,
    @field:SerializedName(PHENOMENON_CATEGORY_MODELS)
    var phenomenonCategoryModels: List<PhenomenonInspectionTitleModel>,
    /**
     * 检测标准
     */
    @field:SerializedName(INSPECTION_STANDARD_INFO)
    var inspectionStandardInfo: String,

    /**
     * 现象模板ID
     */
    @field:SerializedName(PHENOMENON_TEMPLATE_ID)
    var phenomenonTemplateId: Int,

    @field:SerializedName(IS_HAS_TEST)
    var isHasTest: Boolean,

    @field:SerializedName(TEST_RESULT_TEXT)
    var testResultText: String = ""

) : IAppPropertyModel() {

    /**
     * 现象id列表
     */
    /** The presenter sets the test flag under this name (setPhenomenonSelected). */
    var hasTest: Boolean
        /**
         * The JvmName renames are needed because Kotlin already generates setHasTest for
         * isHasTest, and a plain hasTest setter would clash with it on the JVM. Having no backing
         * field, hasTest is not written by Gson.
         */
        @JvmName("getHasTestFlag") get() = isHasTest
        @JvmName("setHasTestFlag") set(value) {
            isHasTest = value
        }

    /**
     * Stays null until assigned, and Gson by default leaves null fields out of the JSON.
     */
    @field:SerializedName(PHENOMENONS)
    var phenomenons: MutableList<Int>? = null

    /**
     * 现象对应值 Id
     */
    @field:SerializedName(PROPERTY_VALUE_ID)
    var propertyValueId: Int = 0

    override var type = 349

    /**
     * The interface view maps id to propertyNameId, name to propertyName and resultId to
     * propertyValueId.
     */
    override val id: Int
        get() = propertyNameId

    override val name: String
        get() = propertyName

    override val resultId: Int
        get() = propertyValueId
    /**
     * Writes propertyValueId, so a later resultId read returns it; for example, setResultId(5)
     * makes resultId 5.
     */
    override fun setResultId(selectedId: Int) {
            this.propertyValueId = selectedId
        }

    /**
     * Reads isHasTest, which the hasTest setter also writes, so both stay in step.
     */
    override val isTested get() = isHasTest

    override val resultValue: String
        get() = testResultText ?: ""

    /**
     * Stores the text that resultValue returns and that is serialized as testResultText.
     */
    override fun setResultName(result: String) {
        testResultText = result
    }
    override fun setTestResultCode(testResultCode: Int) {

    }

    override val appcode: String
        get() = ""

    /**
     * These keys are the JSON field names bound by the SerializedName annotations; renaming one
     * changes the serialized form.
     */
    companion object {
        private const val PROPERTY_NAME = "propertyName"
        private const val PROPERTY_NAME_ID = "propertyNameId"
        private const val PHENOMENONS = "phenomenons"
        private const val PROPERTY_VALUE_ID = "propertyValueId"
        private const val IS_HAS_TEST = "isHasTest"
        private const val PHENOMENON_CATEGORY_MODELS = "phenomenonCategoryModels"
        private const val INSPECTION_STANDARD_INFO = "inspectionStandardInfo"
        private const val PHENOMENON_TEMPLATE_ID = "phenomenonTemplateId"
        private const val TEST_RESULT_TEXT = "testResultText"
    }
}
