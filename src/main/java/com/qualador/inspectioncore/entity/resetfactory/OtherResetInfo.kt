/*
 * Groups the separate reset-check results into one holder. Every section is a nullable mutable
 * property that stays null until a caller assigns it, so anything reading this object must
 * null-check each section first.
 */
package com.qualador.inspectioncore.entity.resetfactory

class OtherResetInfo {
    // 重置APP包信息
    public var resetAppPackageInfos: List<ResetAppPackageInfo>? = null

    // 重置应用数据信息
    public var resetDataInfo: ResetDataInfo? = null

    // 系统版本信息
    public var resetAndroidVersionInfo: ResetAndroidVersionInfo? = null

    //内置存储卡检测结果
    public var resetSDInfo: ResetSDInfo? = null

    //通讯录
    public var resetContactsInfo: ResetContactsInfo? = null

    //通话记录
    public var resetCallRecordInfo: ResetCallRecordInfo? = null

    //短信信息
    public var resetSmsInfo: ResetSmsInfo? = null

    //图片信息
    public var resetPhotoInfo: ResetPhotoInfo? = null

    //视频信息
    public var resetVideoInfo: ResetVideoInfo? = null

}
