// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.draw;

/** The full-viewport rectangle a texture is drawn on. */
public class GlRect extends GlDrawable {
    public GlRect() {}
}
