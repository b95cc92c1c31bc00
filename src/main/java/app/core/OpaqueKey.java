/*
 * Final key type that overrides both equals and hashCode.
 */
package app.core;

public final class OpaqueKey {
    @Override
    public final boolean equals(Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
