/*
 * Call-log check result with a zero-default count, nullable name and number lists, and a pass flag
 * starting false.
 */
package com.qualador.inspectioncore.entity.resetfactory

class ResetCallRecordInfo {

    //开机前通话记录总数
    public var count: Int = 0

    //开机前通话记录姓名
    public var name: List<String>? = null

    //开机前通话记录联系号码
    public var number: List<String>? = null

    //是否检查通过
    public var isOk: Boolean = false

}
