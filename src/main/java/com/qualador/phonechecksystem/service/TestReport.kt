/*
 * Builds the payload uploaded after a device check. createInspectionModelWithParam joins a
 * TestReportEntity from createTestReport with the per-item results from getAppCodeInfoList, and
 * adds IMEIs, the serial number and a long-screenshot resource. Values are read from AppConfig,
 * DeviceInfoUtils and ImageUrlAndCode.appCodeImgData at call time, so the output reflects whatever
 * those hold when it runs. Items excluded by SIM layout or property filters never reach the
 * payload.
 */
package com.qualador.phonechecksystem.service

import app.core.AppInfo
import app.core.AppLog
import app.core.ImeiValidator
import app.core.ListUtil
import app.core.PreCheckHelper
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.service.entity.ImageUrlAndCode
import com.qualador.phonechecksystem.service.entity.ServiceEntity
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.utils.MapUtil
import com.qualador.phonechecksystem.util.DeviceInfoUtils

object TestReport {

/**
 * 根据 key 对应的图片地址创建图片资源
 */
private fun createAppPriceCodeResource(key: String): PicResources? {
    // The lookup key itself becomes the description and the type is 1. A missing or blank URL
    // yields null, so callers can skip it with ?.let.
    val url = ImageUrlAndCode.appCodeImgData[key]
    if (!url.isNullOrBlank()) {
        return PicResources(key, 1, url)
    } else {
        return null
    }
}

/**
 * 创建长屏截图数据
 */
fun createFullScreenShotUrl(): List<PicResources>? {
    val key = "key_long_screen_shot"
    val url = ImageUrlAndCode.appCodeImgData[key]
    // An absent or blank screenshot URL gives null, not an empty list; resourceType keeps its
    // default of 1.
    if (!url.isNullOrBlank()) {
        return listOf( PicResources(description = "long_shot_screen", resourceUrl = url) )
    } else {
        return null
    }
}

/**
 * 生成检测完成的 InspectionModel
 */
fun createInspectionModel(employeeNo: String? = null): InspectionModel {
    return createInspectionModelWithParam(true, true, employeeNo)
}

fun createInspectionModelWithParam(includeAppList: Boolean = true, includeOther: Boolean = true, employeeNo: String? = null): InspectionModel {
    val testReport = createTestReport(includeAppList, includeOther, employeeNo)
    val appCode = getAppCodeInfoList()
    // A product ID of zero or less is sent as null.
    val productId =  if(AppConfig.getProductId(0) > 0) AppConfig.getProductId(0) else null
    val tradeNo = AppConfig.getTradeNo("")
    // Slot 0 falls back to the device ID when its IMEI fails validation, and slot 1 falls back to
    // null. The set keeps order and drops duplicates. For example, equal valid IMEIs "A","A" give
    // ["A"], and a valid "A" with an invalid slot 1 gives ["A", null].
    val tempList = setOf(
        if (DeviceInfoUtils.getImei(0)?.let { ImeiValidator.isValid(it) } == true) {
            DeviceInfoUtils.getImei(0)
        } else {
            DeviceInfoUtils.getDeviceId()
        },
        if (DeviceInfoUtils.getImei(1)?.let { ImeiValidator.isValid(it) } == true) {
            DeviceInfoUtils.getImei(1)
        } else {
            null
        }
    ).toList()

    // sn is sent as "" when the serial number is blank or equals "unknown" in any letter case.
    return InspectionModel(
        appTestReport = testReport,
        codes = appCode,
        employeeNo = employeeNo,
        imei = tempList,
        productId = productId,
        productNo = tradeNo,
        resources = createFullScreenShotUrl(),
        sn = if (DeviceInfoUtils.getSerialNumber().isNullOrBlank() || "unknown".equals(DeviceInfoUtils.getSerialNumber(), true)) "" else DeviceInfoUtils.getSerialNumber(),
        categoryId = AppConfig.categoryId
    )
}

/**
 * 生成检测完成的 TestReport
 */
@JvmStatic
@JvmOverloads
fun createTestReport(
    includeAppList: Boolean = true,
    includeOther: Boolean = true,
    employeeNo: String? = null
): TestReportEntity {
    return TestReportEntity().let {
        it.startTestTime = AppConfig.getStartTestTime()
        it.reportGeneratedTime = AppConfig.getReportGeneratedTime()
        it.testerName = AppConfig.getTesterName("")
        it.productId = if (AppConfig.getProductId(0) > 0) AppConfig.getProductId(0) else null
        it.tradeNo = AppConfig.getTradeNo(null)
        it.machineId = AppConfig.machineId
        it.employeeNo = employeeNo
        it.sn = if (DeviceInfoUtils.getSerialNumber().isNullOrBlank() || "unknown".equals(DeviceInfoUtils.getSerialNumber(), true)) "" else DeviceInfoUtils.getSerialNumber()
        it.versionIdentifier = 1
        it.deviceInfo = ServiceEntity.createDeviceInfoEntity()
        // When false, appList is never assigned and keeps whatever value TestReportEntity starts
        // with; includeOther below works the same way for otherInquiryUnits.
        if (includeAppList) {
            //应用列表
            it.appList = AppInfo.getAllApps()
        }
        //自动检测的单元
        it.autoDetectUnits = AppConfig.getAutoTestedPPid()
        if (includeOther) {
            //其他待问机单元
            it.otherInquiryUnits = getInquiryUnits(AppConfig.getAppProperty())
        }
        // Further down, cellularType turns a network type of 4 into "4G", and 0 or less into
        // "unknown".
        it.selectFlag = AppConfig.getSelectFlag()
        it.abnormalDisplay = AppConfig.getAbnormalDisplayResult()
        //屏幕亮度问题
        it.brightnessProblem = AppConfig.getBrightnessProblem()
        //2G/3G/4G/5G 网络
        it.cellularType = if (AppConfig.getNetWorkType() > 0) "${AppConfig.getNetWorkType()}G"
        else "unknown"
        //不支持预检时为 -1
        it.hasPreChecked = getPreChecked()
        //记录app_id
        it.appId = AppConfig.getAppId()
        //渠道英文名
        it.appChannel = AppConfig.getInspectionVersionInfo()?.channelNameEn ?: ""
        //入场电量
        it.enterCharge = AppConfig.getEnterBatteryLevel()
        //出场电量
        it.reportCharge = AppConfig.getReportBatteryLevel()
        // let returns the instance it just filled, so callers get the populated entity.
        it
    }
}

/**
 * 获取所有 ‘检测项结果’
 */
fun getAppCodeInfoList(): List<AppCodeInfoModel> {
    AppLog.logInfoAny("ImageUrlAndCode:     " + ImageUrlAndCode.appCodeImgData)
    val appCodeList = mutableListOf<AppCodeInfoModel>()
    // Results are gathered in AppTestKey.keyList() order. The speaker item is dropped on
    // single-SIM devices and the recorder item on all others.
    AppTestKey.keyList().forEach {
        //单卡设备不上传外放检测项结果
        if (TestInitializer.needSingleSim() && it == "AppSpeaker") return@forEach
        //非单卡设备不上传录音检测项结果
        if (!TestInitializer.needSingleSim() && it == "Recorder") return@forEach
        var result = AppConfig.getTestResult(it)

        // A null result means the item has no stored result, and AutoSideKey results are never
        // uploaded.
        if (result != null && result.appPricePropertyCode != "AutoSideKey") {
            val resourceList = mutableListOf<PicResources>()

            // A type of 0 is sent as 1; the change is made on the object returned by
            // getTestResult.
            if (result.type == 0) {
                result.type = 1
            }

            // TouchScreen uses its two touch images. The item's own image, keyed by its code, is
            // tried only when no touch image was found.
            if (result.appPricePropertyCode == "TouchScreen") {
                createAppPriceCodeResource("touchUrl1")?.let { res -> resourceList.add(res) }
                createAppPriceCodeResource("touchUrl2")?.let { res -> resourceList.add(res) }
            }

            if (resourceList.isEmpty()) {
                val url_key = result.appPricePropertyCode ?: ""
                createAppPriceCodeResource(url_key)?.let { resourceList.add(it) }
            }
            // Existing resources are kept and the new images are appended on a copy. For example,
            // one stored image plus two touch images gives three.
            if (!ListUtil.isEmpty(resourceList)) {
                if (ListUtil.isEmpty(result.resources)) {
                    result.resources = resourceList
                } else {
                    result.resources = result.resources?.toMutableList()?.also { list -> list.addAll(resourceList) }
                }
            }
            appCodeList.add(result)
        }
    }
    // If building the device-info entries throws, the error is logged and the results gathered so
    // far are still returned.
    try {
        val entity = ServiceEntity.createDeviceInfoEntity()
        val map = MapUtil.objectToMap(entity)
        AppConfig.getOriginalAppProperty()?.map {
            val code = it.code ?: "";
            // Storage capacity and RAM use the entity's gigabyte fields rather than the reflected
            // map value.
            if ("Storage.IntStorageCapacity".equals(code, true)) {
                appCodeList.add(
                    AppCodeInfoModel(
                        code,
                        entity.storageCapacity_G,
                        null,
                        1,
                        inspectionDt = System.currentTimeMillis()
                    )
                )
            } else if ("DeviceInfo.RAM".equals(code, true)) {
                appCodeList.add(
                    AppCodeInfoModel(
                        code,
                        entity.RAM_G,
                        null,
                        1,
                        inspectionDt = System.currentTimeMillis()
                    )
                )
            } else {
                // Each entity field x matches a property code of either "DeviceInfo.x" or
                // "DeviceInfo_x", ignoring case.
                map.keys.map { k ->
                    val key = "DeviceInfo.$k"
                    val key1 = "DeviceInfo_$k"
                    if (code.isNotBlank() && ("$key".equals(code, true) || "$key1".equals(
                            code,
                            true
                        ))
                    ) {
                        // A null field value ends only this key's lambda, so the remaining keys
                        // are still checked.
                        map[k] ?: return@map
                        if (!map[k].toString().isNullOrBlank()) {
                            // inspectionDt is stamped with the current time for each entry.
                            appCodeList.add(
                                AppCodeInfoModel(
                                    code,
                                    map[k].toString(),
                                    null,
                                    1,
                                    inspectionDt = System.currentTimeMillis()
                                )
                            )
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        AppLog.logError(e)
    }
    // Any Telephony result is renamed to Telephony.Status through copy; all other entries pass
    // through unchanged.
    return appCodeList.map { it ->
        if (it.appPricePropertyCode == "Telephony") {
            it.copy(appPricePropertyCode = "Telephony.Status")
        } else {
            it
        }
    }
}

/**
 * Builds the set of property IDs for manual inquiry. The HashSet removes IDs that appear more than
 * once, and its iteration order is not defined.
 */
private fun getInquiryUnits(appPropertyList: List<AppProperty>?): HashSet<Int> {
    val otherUnitSet = HashSet<Int>()
    if (appPropertyList != null) {
        appPropertyList.forEach {

            // Destructures positions 1, 4, 7 and 9 of AppProperty; if that class's field order
            // changes, these values shift.
            val (componentName, _, _, propertyDisplayValue, _, _, mappingCodeId, _, isAutoCheck) = it
            AppLog.logInfoAny("update other: $propertyDisplayValue , $isAutoCheck -> $mappingCodeId")
            // Only manually checked properties with a real mapping ID are kept. Int.MIN_VALUE and
            // 0 count as unset, and the recorder and side-key entries are excluded.
            if (!isAutoCheck && mappingCodeId != Int.MIN_VALUE && mappingCodeId != 0 && componentName != "Recorder" && propertyDisplayValue != "侧键") {
                otherUnitSet.add(mappingCodeId)
            }
        }
        val ppid = AppConfig.getPPNSelectedID(1669)
        AppLog.logInfoAny("otherInquiryUnits  $ppid")
        // The PPN selection is added only when it is nonzero.
        if (ppid != 0) {
            otherUnitSet.add(ppid)
        }
    }

    // Phenomenon results are added even when appPropertyList is null.
    AppConfig.getPhenomenonInspectionResult()?.let {
        for(i in 0 until it.size){
            otherUnitSet.add(it.get(i).propertyValueId)
        }

    }

    AppLog.logInfoAny("otherInquiryUnits  $otherUnitSet")
    return otherUnitSet
}

/**
 * Returns -1 when pre-inspection is unsupported, 0 when it is supported but not done, and 1 when
 * done.
 */
fun getPreChecked() =
    if (AppConfig.getSupportedPreInspection() == 0) -1
    else if (!PreCheckHelper.hasPreChecked()) 0
    else 1
}
