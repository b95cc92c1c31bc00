// Stand-in for app.core.AudioMode, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Audio (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.Audio;

public enum AudioMode implements CameraSetting {
    OFF(0),
    ON(1),
    MONO(2),
    STEREO(3);

    static final AudioMode DEFAULT = ON;

    private final int value;

    AudioMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static AudioMode fromValue(int value) {
        for (AudioMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return ON;
    }

    /** The same value as CameraView's own control. */
    public Audio toCameraView() {
        return Audio.valueOf(name());
    }
}
