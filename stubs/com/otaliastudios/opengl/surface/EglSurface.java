// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.surface;

import android.graphics.Bitmap;
import com.otaliastudios.opengl.core.EglCore;

public abstract class EglSurface {
    protected boolean released;

    protected EglSurface(EglCore eglCore) {}

    public void makeCurrent() {
        if (released) throw new IllegalStateException("surface released");
    }

    public void release() { released = true; }

    /** The surface's pixels would be read back with glReadPixels: there are none on the host. */
    public byte[] toByteArray(Bitmap.CompressFormat format) {
        throw new UnsupportedOperationException("no GL surface to read pixels from on this host");
    }
}
