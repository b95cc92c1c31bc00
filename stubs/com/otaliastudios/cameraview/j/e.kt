// Stand-in for CameraView's com.otaliastudios.cameraview.controls.Facing under its obfuscated name
// `j.e` (AcCheckActivity: j.e.FRONT). Hands on to com.otaliastudios:cameraview.
package com.otaliastudios.cameraview.j

import com.otaliastudios.cameraview.controls.Facing

object e {
    @JvmField
    val FRONT: Facing = Facing.FRONT

    @JvmField
    val BACK: Facing = Facing.BACK
}
