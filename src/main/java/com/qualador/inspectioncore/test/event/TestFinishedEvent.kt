/*
 * Mutable event carrying a finished test's result for a property, with extra fields that are set
 * after construction.
 */
package com.qualador.inspectioncore.test.event

class TestFinishedEvent(
    var propertyName: String?, var testResultCode: Int = 0,/*质检结果*/
    var testResultMessage: String?,
    var selectedId: Int = 0, var isAppConfirmed: Boolean = false,
    var testUserType: Int = 0
) {
    var id: Int? = null //质检项ID
    var isAiTest: Boolean = false
    var jsonKey: String? = null
    var phenomenons: List<Int>? = null//现象检测结果
    //是否弹框二次确认
    var doubleCheck = false
    var needShot = false
    var historyJson: String? = null

    /**
     * Shorthand constructor that fills isAppConfirmed with false and testUserType with 0;
     * propertyName is non-null here.
     */
    constructor(propertyName: String, testResultCode: Int, testResultMessage: String?, selectedId: Int)
            : this(propertyName, testResultCode, testResultMessage, selectedId, false, 0)

    /**
     * Same as the one above, but the caller chooses isAppConfirmed; testUserType stays 0.
     */
    constructor(
        propertyName: String,
        testResultCode: Int,
        testResultMessage: String?,
        selectedId: Int,
        isAppConfirmed: Boolean
    )
            : this(propertyName, testResultCode, testResultMessage, selectedId, isAppConfirmed, 0)

    /**
     * Leaves out jsonKey, needShot and historyJson, so two events that differ only in those print
     * alike.
     */
    override fun toString(): String {
        return "TestFinishedEvent(propertyName=$propertyName, testResultCode=$testResultCode, testResultMessage=$testResultMessage, selectedId=$selectedId, isAppConfirmed=$isAppConfirmed, testUserType=$testUserType, id=$id, isAiTest=$isAiTest, phenomenons=$phenomenons, doubleCheck=$doubleCheck)"
    }

}
