// Stand-in for app.core.GridMode, a renamed copy of CameraView's
// com.otaliastudios.cameraview.controls.Grid (values as in CameraView's attrs), read by CameraConfig.
// toCameraView() hands on to the real control.
package app.core;

import com.otaliastudios.cameraview.controls.Grid;

public enum GridMode implements CameraSetting {
    OFF(0),
    DRAW_3X3(1),
    DRAW_4X4(2),
    DRAW_PHI(3);

    static final GridMode DEFAULT = OFF;

    private final int value;

    GridMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    static GridMode fromValue(int value) {
        for (GridMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return OFF;
    }

    /** The same value as CameraView's own control. */
    public Grid toCameraView() {
        return Grid.valueOf(name());
    }
}
