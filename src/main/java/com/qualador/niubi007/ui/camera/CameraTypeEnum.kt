/*
 * Names the two camera types that multi-camera events and results use.
 */
package com.qualador.niubi007.ui.camera

import androidx.annotation.Keep

@Keep
enum class CameraTypeEnum{
    wide_camera, main_camera;
}
