// Stand-in for app.core.PictureFormatType, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.PictureFormat (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.PictureFormat;

public enum PictureFormatType implements CameraSetting {
    JPEG(0),
    DNG(1);

    static final PictureFormatType DEFAULT = JPEG;

    private final int value;

    PictureFormatType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static PictureFormatType fromValue(int value) {
        for (PictureFormatType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return JPEG;
    }

    /** The same value as CameraView's own control. */
    public PictureFormat toCameraView() {
        return PictureFormat.valueOf(name());
    }
}
