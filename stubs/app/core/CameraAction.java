// Stand-in for app.core.CameraAction, a renamed copy of CameraView's
// com.otaliastudios.cameraview.engine.action.BaseAction, the base of AbstractMeteringAction.
// It is BaseAction, handing the holder to subclasses as an ActionSession.
package app.core;

import com.otaliastudios.cameraview.engine.action.ActionHolder;
import com.otaliastudios.cameraview.engine.action.BaseAction;

public abstract class CameraAction extends BaseAction {

    @Override
    protected final void onStart(ActionHolder holder) {
        onStart(ActionSession.of(holder));
    }

    protected void onStart(ActionSession session) {
        super.onStart(session);
    }
}
