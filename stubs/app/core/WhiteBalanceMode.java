// Stand-in for app.core.WhiteBalanceMode, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.WhiteBalance (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.WhiteBalance;

public enum WhiteBalanceMode implements CameraSetting {
    AUTO(0),
    INCANDESCENT(1),
    FLUORESCENT(2),
    DAYLIGHT(3),
    CLOUDY(4);

    static final WhiteBalanceMode DEFAULT = AUTO;

    private final int value;

    WhiteBalanceMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static WhiteBalanceMode fromValue(int value) {
        for (WhiteBalanceMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return AUTO;
    }

    /** The same value as CameraView's own control. */
    public WhiteBalance toCameraView() {
        return WhiteBalance.valueOf(name());
    }
}
