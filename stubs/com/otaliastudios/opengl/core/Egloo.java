// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.core;

public final class Egloo {
    private Egloo() {}

    /** The 4x4 identity matrix (column-major), which callers copy as a starting transform. */
    public static final float[] IDENTITY_MATRIX = new float[] {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f };

    /** No GL calls are made on the host, so none can have failed. */
    public static void checkGlError(String opName) {}

    /** A program attribute/uniform that was not found has location -1: fail as the library does. */
    public static void checkGlProgramLocation(int location, String label) {
        if (location < 0) throw new RuntimeException("Unable to locate " + label + " in program");
    }
}
