package app.core;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;

public abstract class AbstractMeteringAction extends CameraAction {

    /**
     * Whether to set a metering region for this action.
     */
    private boolean useRegion;


    /** @param useRegion  Whether to set a metering region for this action */
    protected AbstractMeteringAction(boolean useRegion) {

        this.useRegion = useRegion;
    }


    /**
     * Builds the metering region over the active sensor area, if one is used, and applies it.
     * @param session The current {@link ActionSession} instance
     */
    @Override

    protected final void onStart(ActionSession session) {
        super.onStart(session);

        MeteringRectangle meteringRectangle =
                useRegion ? new MeteringRectangle(
                        readCharacteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect()),
                        MeteringRectangle.METERING_WEIGHT_DONT_CARE)
                        : null;
        applyRectangle(session, meteringRectangle);
    }



    /**
     * @param session The current {@link ActionSession}.
     * @param meteringRectangle The {@link MeteringRectangle} to be applied; the value is
     *                          {@code null} if no metering region is to be applied.
     */
    protected abstract void applyRectangle(
            ActionSession session,
            MeteringRectangle meteringRectangle);
}
