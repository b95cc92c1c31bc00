/*
 * Holds one camera's outcome within a multi-camera result: its system type string, file path and
 * message, with a type that defaults to main_camera.
 */
package com.qualador.niubi007.ui.camera

import androidx.annotation.Keep

@Keep
data class MultiCameraResult(var systemCameraType:String? = null,
                             var filePath: String? = null,
                             var message: String? = null,
                             var cameraType: CameraTypeEnum = CameraTypeEnum.main_camera)
