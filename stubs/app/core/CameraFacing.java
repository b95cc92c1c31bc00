// Stand-in for app.core.CameraFacing, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Facing (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import android.content.Context;

import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.controls.Facing;

public enum CameraFacing implements CameraSetting {
    BACK(0),
    FRONT(1);

    /** BACK when the device has a back camera, else FRONT when it has a front one, else BACK. */
    static CameraFacing getDefault(Context context) {
        if (context == null) {
            return BACK;
        }
        if (CameraUtils.hasCameraFacing(context, Facing.BACK)) {
            return BACK;
        }
        if (CameraUtils.hasCameraFacing(context, Facing.FRONT)) {
            return FRONT;
        }
        return BACK;
    }

    private final int value;

    CameraFacing(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static CameraFacing fromValue(int value) {
        for (CameraFacing item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return BACK;
    }

    /** The same value as CameraView's own control. */
    public Facing toCameraView() {
        return Facing.valueOf(name());
    }
}
