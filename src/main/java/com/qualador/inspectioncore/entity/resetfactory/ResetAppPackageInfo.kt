/*
 * Describes one installed package; its times are kept as strings, and the boolean and integer
 * fields default to false and zero.
 */
package com.qualador.inspectioncore.entity.resetfactory

class ResetAppPackageInfo {
    //包名
    public var packageNames: String? = null

    //系统App
    public var isSystemApp: Boolean = false

    //初次安装时间
    public var firstInstallTimes: String? = null

    // 最后更新时间
    public var lastUpdateTimes: String? = null

    public var flags: Int = 0
}
