package com.qualador.niubi007.ui.camera

import androidx.annotation.Keep

/**
 * camera result data
 */
@Keep
data class CameraResult(var focusResult: Boolean? = null,
                        var filePath: String? = null,
                        var result: Int? = null,
                        var msg: String? = null,
                        var results: List<MultiCameraResult>? = null)
