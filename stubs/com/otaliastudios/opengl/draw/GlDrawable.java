// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.draw;

public abstract class GlDrawable {
    private final float[] modelMatrix = com.otaliastudios.opengl.core.Egloo.IDENTITY_MATRIX.clone();

    /** The model matrix callers read and change in place before drawing. */
    public float[] getModelMatrix() { return modelMatrix; }
}
