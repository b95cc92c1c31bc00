/*
 * Event naming a cancelled test property; cancelByUser defaults to false and is set after
 * construction.
 */
package com.qualador.inspectioncore.test.event

/**
 * 测试取消事件
 */
data class TestCancelledEvent(val propertyName: String) {
    var cancelByUser = false
}
