package app.core;

/**
 * Types of preview surfaces that can be rendered upon.
 */
public enum PreviewSurfaceType implements CameraSetting {
    SURFACE(0),
    TEXTURE(1),
    GL_SURFACE(2);


    static final PreviewSurfaceType DEFAULT = GL_SURFACE;

    /**
     * Literal value of this enum constant.
     */
    private int value;
    /**
     * PreviewSurfaceType constructor.
     * @param value literal value
     */
    PreviewSurfaceType(final int value) {
        this.value = value;
    }
    /**
     * Gets a PreviewSurfaceType from its literal value, or {@link #DEFAULT} if none matches.
     */
    static PreviewSurfaceType fromValue(final int value) {

        for (PreviewSurfaceType type
                : values()) {

            if (type.getValue() == value) {

                return type;
            }
        }

        return DEFAULT;
    }
    /**
     * @return the literal value
     */
    int getValue() {
        return this.value;
    }
}
