/*
 * Generic fallback templates for unrecognized models, keyed by category id 1 (phone) or 6
 * (tablet).
 */
package com.qualador.inspectioncore.entity

enum class ModelUnKnowDefault(val categoryId: Int, val modelName: String) {
    MODEL_UN_KNOW_PHONE(1, "无法识别型号（手机通用模板)"),
    MODEL_UN_KNOW_TABLET(6, "无法识别型号（平板通用模板)");
}
