/*
 * Plain holder of four nullable strings for device and app version details, each null until
 * assigned.
 */
package com.qualador.inspectioncore.entity.resetfactory

class ResetAndroidVersionInfo {
    // 品牌
    public var brand: String? = null

    // 型号
    public var model: String? = null

    // 操作系统版本
    public var androidVersion: String? = null

    //APP版本
    public var appVersion: String? = null
}
