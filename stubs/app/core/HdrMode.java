// Stand-in for app.core.HdrMode, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Hdr (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.Hdr;

public enum HdrMode implements CameraSetting {
    OFF(0),
    ON(1);

    static final HdrMode DEFAULT = OFF;

    private final int value;

    HdrMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static HdrMode fromValue(int value) {
        for (HdrMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return OFF;
    }

    /** The same value as CameraView's own control. */
    public Hdr toCameraView() {
        return Hdr.valueOf(name());
    }
}
