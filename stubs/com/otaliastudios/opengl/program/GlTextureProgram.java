// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.program;

import com.otaliastudios.opengl.draw.GlDrawable;

public class GlTextureProgram extends GlProgram {
    public GlTextureProgram(int handle, String vertexPositionName, String vertexMvpMatrixName,
                            String textureCoordsName, String textureTransformName) {}

    /** Would be uploaded to the shader's texture-transform uniform at the next draw: no shader on the host. */
    public void setTextureTransform(float[] transform) {}

    public void onPreDraw(GlDrawable drawable, float[] modelViewProjectionMatrix) {}

    public void onDraw(GlDrawable drawable) {}

    public void onPostDraw(GlDrawable drawable) {}

    public void release() {}
}
