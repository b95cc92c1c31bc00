// Stand-in for app.core.AudioCodecType, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.AudioCodec (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.AudioCodec;

public enum AudioCodecType implements CameraSetting {
    DEVICE_DEFAULT(0),
    AAC(1),
    HE_AAC(2),
    AAC_ELD(3);

    static final AudioCodecType DEFAULT = DEVICE_DEFAULT;

    private final int value;

    AudioCodecType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static AudioCodecType fromValue(int value) {
        for (AudioCodecType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return DEVICE_DEFAULT;
    }

    /** The same value as CameraView's own control. */
    public AudioCodec toCameraView() {
        return AudioCodec.valueOf(name());
    }
}
