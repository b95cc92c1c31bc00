// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.core;

import android.opengl.EGLContext;

public class EglCore {
    /** No EGL display or context can be made on the host: nothing to hold. */
    public EglCore(EGLContext sharedContext, int flags) {}

    public void release() {}
}
