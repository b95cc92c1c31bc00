// Stand-in for app.core.CaptureMode, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Mode (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.Mode;

public enum CaptureMode implements CameraSetting {
    PICTURE(0),
    VIDEO(1);

    static final CaptureMode DEFAULT = PICTURE;

    private final int value;

    CaptureMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static CaptureMode fromValue(int value) {
        for (CaptureMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return PICTURE;
    }

    /** The same value as CameraView's own control. */
    public Mode toCameraView() {
        return Mode.valueOf(name());
    }
}
