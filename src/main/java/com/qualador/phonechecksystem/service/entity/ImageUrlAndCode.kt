/*
 * Holds one process-wide mutable map from app code to image string.
 */
package com.qualador.phonechecksystem.service.entity

object ImageUrlAndCode {

    val appCodeImgData: MutableMap<String, String> = HashMap()

    @JvmStatic
    fun clear() {
        appCodeImgData.clear()
    }

    fun addImageToAppCode(appCode: String, image: String) {
        // Adding the same app code again replaces its earlier image.
        appCodeImgData[appCode] = image
    }
}
