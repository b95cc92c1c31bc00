/*
 * Base for inspection item models. Its open getters default to an empty string, 0 or false, while
 * subclasses must supply the result setters, resultId and type. loadingStatus is a mutable flag
 * that lives here rather than in subclass constructors.
 */
package com.qualador.phonechecksystem.service.model

abstract class IAppPropertyModel {

    open val testKey: String?
        get() = ""

    open val appcode: String?
        get() = ""

    open val id: Int
        get() = 0

    open val name: String
        get() = ""

    open val resultValue: String
        get() = ""

    abstract fun setTestResultCode(testResultCode: Int)

    abstract fun setResultName(result: String)

    abstract fun setResultId(selectedId: Int)

    abstract val resultId: Int

    open val isTested: Boolean
        get() = false

    abstract var type: Int

    var loadingStatus: Boolean = false
}
