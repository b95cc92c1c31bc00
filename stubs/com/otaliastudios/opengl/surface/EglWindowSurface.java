// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import com.otaliastudios.opengl.core.EglCore;

public class EglWindowSurface extends EglSurface {
    private final Object window;
    private final boolean releaseSurface;

    public EglWindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        this.window = surfaceTexture;
        this.releaseSurface = false;
    }

    public EglWindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        this.window = surface;
        this.releaseSurface = releaseSurface;
    }

    @Override public void makeCurrent() { super.makeCurrent(); }

    /** Would stamp the next swapped frame for an encoder: no frames are drawn on the host. */
    public void setPresentationTime(long nsecs) {}

    /** Nothing was drawn, so nothing is posted; the swap fails only on a released surface. */
    public boolean swapBuffers() { return !released; }

    @Override public void release() {
        super.release();
        if (releaseSurface && window instanceof Surface) ((Surface) window).release();
    }
}
