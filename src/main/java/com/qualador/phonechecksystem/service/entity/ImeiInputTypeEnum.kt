/*
 * Lists the three ways an IMEI can be entered, each paired with a fixed string value.
 */
package com.qualador.phonechecksystem.service.entity

enum class ImeiInputTypeEnum(val value: String) {
    
    /**
     * 手动输入IMEI
     */
    TYPE_MANUAL("manual"),
    
    /**
     * 拍摄IMEI图片（将IMEI的图片给到APP，OCR识别）
     */
    TYPE_APP_OCR("appOCR"),
    
    /**
     * App直接获取IMEI（拨*#06#）
     */
    TYPE_APP_DIRECT("appDirect")
}
