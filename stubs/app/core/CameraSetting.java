// Stand-in for app.core.CameraSetting, a renamed copy of CameraView's control marker interface
// (com.otaliastudios.cameraview.controls.Control), implemented by PreviewSurfaceType. It hands on
// to the real one.
package app.core;

public interface CameraSetting extends com.otaliastudios.cameraview.controls.Control {
}
