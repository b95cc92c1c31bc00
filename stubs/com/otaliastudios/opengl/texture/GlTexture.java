// Stands in for egloo 0.6.1 (com.otaliastudios.opengl:egloo-android), the GL library CameraView draws with, which no
// registry serves. No GL work is possible on the host, so the members keep state only where callers read it back.
package com.otaliastudios.opengl.texture;

import java.util.concurrent.atomic.AtomicInteger;

public class GlTexture {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;

    public GlTexture(int unit, int target) { this(unit, target, (Integer) null); }

    /** A texture with a name that exists already (id) or, when id is null, a newly generated one. */
    public GlTexture(int unit, int target, Integer id) { this(unit, target, id, null, null); }

    /** A new texture with storage of the given size. */
    public GlTexture(int unit, int target, int width, int height) { this(unit, target, null, width, height); }

    private GlTexture(int unit, int target, Integer id, Integer width, Integer height) {
        // glGenTextures would name a new texture: on the host each new texture gets the next free name
        this.id = id != null ? id : NEXT_ID.getAndIncrement();
    }

    public int getId() { return id; }

    /** Binding to a texture unit is GL state only: nothing to keep on the host. */
    public void bind() {}

    public void unbind() {}

    public void release() {}
}
