// Stand-in for app.core.EngineType, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Engine (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.Engine;

public enum EngineType implements CameraSetting {
    CAMERA1(0),
    CAMERA2(1);

    static final EngineType DEFAULT = CAMERA1;

    private final int value;

    EngineType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static EngineType fromValue(int value) {
        for (EngineType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return CAMERA1;
    }

    /** The same value as CameraView's own control. */
    public Engine toCameraView() {
        return Engine.valueOf(name());
    }
}
