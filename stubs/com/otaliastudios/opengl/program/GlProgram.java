// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.program;

import java.util.concurrent.atomic.AtomicInteger;

public class GlProgram {
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);

    protected GlProgram() {}

    /** Links a program from the two shader sources; on the host nothing is compiled, each call gets a new handle. */
    public static int create(String vertexShaderSource, String fragmentShaderSource) {
        if (vertexShaderSource == null || fragmentShaderSource == null) throw new IllegalArgumentException("shader source");
        return NEXT_HANDLE.getAndIncrement();
    }
}
