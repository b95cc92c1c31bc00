// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.texture;

public class GlFramebuffer {
    public GlFramebuffer() {}

    /** Attaching, binding and deleting are GL state only: nothing to keep on the host. */
    public void attach(GlTexture texture) {}

    public void bind() {}

    public void release() {}
}
