// Stand-in for app.core.FlashMode, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Flash (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.Flash;

public enum FlashMode implements CameraSetting {
    OFF(0),
    ON(1),
    AUTO(2),
    TORCH(3);

    static final FlashMode DEFAULT = OFF;

    private final int value;

    FlashMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static FlashMode fromValue(int value) {
        for (FlashMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return OFF;
    }

    /** The same value as CameraView's own control. */
    public Flash toCameraView() {
        return Flash.valueOf(name());
    }
}
