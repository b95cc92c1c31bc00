// Stand-in for app.core.ActionSession, a renamed copy of CameraView's
// com.otaliastudios.cameraview.engine.action.ActionHolder (the camera2 engine side of an action).
// It is that interface; of() wraps a real holder.
package app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import com.otaliastudios.cameraview.engine.action.Action;
import com.otaliastudios.cameraview.engine.action.ActionHolder;

public interface ActionSession extends ActionHolder {

    static ActionSession of(final ActionHolder holder) {
        if (holder instanceof ActionSession) {
            return (ActionSession) holder;
        }
        return new ActionSession() {
            @Override
            public void addAction(Action action) {
                holder.addAction(action);
            }

            @Override
            public void removeAction(Action action) {
                holder.removeAction(action);
            }

            @Override
            public CameraCharacteristics getCharacteristics(Action action) {
                return holder.getCharacteristics(action);
            }

            @Override
            public TotalCaptureResult getLastResult(Action action) {
                return holder.getLastResult(action);
            }

            @Override
            public CaptureRequest.Builder getBuilder(Action action) {
                return holder.getBuilder(action);
            }

            @Override
            public void applyBuilder(Action source) {
                holder.applyBuilder(source);
            }

            @Override
            public void applyBuilder(Action source, CaptureRequest.Builder builder) throws CameraAccessException {
                holder.applyBuilder(source, builder);
            }
        };
    }
}
