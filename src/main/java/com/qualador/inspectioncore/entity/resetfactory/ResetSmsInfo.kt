/*
 * SMS check result with a record count, a nullable number list and a pass flag starting false.
 */
package com.qualador.inspectioncore.entity.resetfactory

class ResetSmsInfo {
    //开机前短信记录总数
    public var count: Int = 0

    //开机前短信记录联系号码
    public var number: List<String>? = null

    //是否检查通过
    public var isOk: Boolean = false

}
