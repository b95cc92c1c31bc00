/*
 * IAppPropertyModel subtype with type 661, a resultId that is always -1, and result setters that
 * do nothing.
 */
package com.qualador.phonechecksystem.service.model

class TestBottomModel : IAppPropertyModel() {
    override var type: Int = 661
    override val resultId: Int
        get() = -1
    override fun setResultId(selectedId: Int) {}

    override fun setResultName(result: String) {}
    override fun setTestResultCode(testResultCode: Int) {}
}
