/*
 * Holds one erase report: operator, business number and its source type, status, time, failure
 * reason, and a nested ReportDataEntity of device details with its HardDisk list. Fields are
 * mutable with null or zero defaults. @Keep stops code shrinking from removing or renaming these
 * classes and fields.
 */
package com.qualador.creative.eraser

import androidx.annotation.Keep

@Keep
class ReportEntry {

    /**
     * Operator and business fields stay null until set.
     */
    var operatorId: String? = null

    var operatorName: String? = null

    var thirdPartyBizNo: String? = null

    /** 擦除出错的原因*/
    var failReason: String? = null

    /** 检测结果上报时间*/
    var reportDate: Long = 0

    /** 工具和业务类型*/
    var toolType = 0

    /** 工具上报状态, 值含义如下（0:检测中，1:成功，2:失败）*/
    var reportStatus = 0

    /** 上报的数据*/
    var reportData: ReportDataEntity? = null

    /** the defined data source type*/
    var thirdPartyBizNoSourceType = 0

    /** 工具箱序列号 */
    var serialNo: String? = null

    @Keep
    class ReportDataEntity {

        var reportUUID: String? = null
        var ramG: String? = null
        var innerModel: String? = null
        var osVersion: String? = null
        /**
         * Times are Long values in which 0 means unset, never null.
         */
        var startDate: Long = 0
        var cpuCoreNum: String? = null

        var costTime: Long = 0 //检测所花费时间
        var os: String? = null
        var ram: String? = null
        var name: String? = null
        /** imei 码*/
        var imei: MutableList<String>? = null
        /** mac地址*/
        var mac: String? = null
        /** 制造商*/
        var maker: String? = null
        var clearMethod: String? = null

        /** 机型*/
        var model: String? = null
        /** 硬盘列表*/
        var hardDisks: List<HardDisk> = emptyList()
        /** cpu主频*/
        var cpuFrequent: String? = null

        /** 序列号*/
        var snNo: String? = null

        /** 是否root*/
        var root: String? = null

        /** gpu render*/
        var gpuRender: String? = null
        /** gpu vendor*/
        var gpuVendor: String? = null
        /** 软件版本号*/
        var softVersion: String? = null
        /**
         * The four counts default to 0, so an unset count cannot be told apart from a real zero.
         */
        var contactsNum =0
        var callRecordNum =0
        var photoNum =0
        var videoNum =0
        var cpuArch: String? = null
        var cpuFreqMax: String? = null
        var cpuModel: String? = null
        var digitalSign: String? = null
        /** 颜色*/
        var color: String? = null
        /** 品类*/
        var crateType: String? = null
    }

    /**
     * Unlike the other report types this is an immutable data class, so equals and copy come from
     * its two fields, either of which may be null.
     */
    @Keep
    data class HardDisk(
        val snNo: String? = null,
        /** 存储类型*/
        val storage: String? = null
    )

    /**
     * Named values for reportStatus; its default 0 equals STATUS_CLEANING, so a new entry reads as
     * still in progress.
     */
    companion object {
        const val STATUS_CLEANING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 2
    }
}
