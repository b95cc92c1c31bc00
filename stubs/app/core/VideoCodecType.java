// Stand-in for app.core.VideoCodecType, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.VideoCodec (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.VideoCodec;

public enum VideoCodecType implements CameraSetting {
    DEVICE_DEFAULT(0),
    H_263(1),
    H_264(2);

    static final VideoCodecType DEFAULT = DEVICE_DEFAULT;

    private final int value;

    VideoCodecType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static VideoCodecType fromValue(int value) {
        for (VideoCodecType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return DEVICE_DEFAULT;
    }

    /** The same value as CameraView's own control. */
    public VideoCodec toCameraView() {
        return VideoCodec.valueOf(name());
    }
}
