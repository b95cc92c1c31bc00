/*
 * Video check result with nullable lists of paths and of taken, created and modified times stored
 * as strings, plus a pass flag starting false. Nothing in the class keeps count equal to the size
 * of any list.
 */
package com.qualador.inspectioncore.entity.resetfactory

class ResetVideoInfo {
    /**
     * 存储卡里的视频数量
     */
    public var count: Int = 0

    // sd卡里的存储视频路径
    public var path: List<String>? = null

    // sd卡里的存储视频拍摄时间
    public var takenTime: List<String>? = null

    // sd卡里的存储视频创建时间
    public var createTime: List<String>? = null

    // sd卡里的存储视频修改时间
    public var modifyTime: List<String>? = null

    //是否检查通过
    public var isOk: Boolean = false
}
