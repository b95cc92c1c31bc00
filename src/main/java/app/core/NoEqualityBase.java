package app.core;

/**
 * Equality and hashing are not supported; both methods throw.
 */
public final class NoEqualityBase {
    @Override
    public final boolean equals(final Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
