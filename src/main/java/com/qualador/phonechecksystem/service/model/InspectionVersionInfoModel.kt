package com.qualador.phonechecksystem.service.model

/**
 * 检测版本信息
 */
data class InspectionVersionInfoModel(
    val inspection: Inspection,
    val privacy_clean: PrivacyClean,
    val screen_check: ScreenCheck,
    val fake_check: FakeCheck,
    val sim_remove_tip: SimRemoveTip,
    val sd_remove_tip: SdRemoveTip,
    val phenomenon: Phenomenon,
    val screen_capture_strategy: ScreenCaptureStrategy
)
