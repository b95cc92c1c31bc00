// Stand-in for app.core.ComponentLookup, a renamed library type whose nested enum Source is read
// by the compiler-made switch map app.core.ModeSwitchMap. Only that enum is used.
package app.core;

public final class ComponentLookup {
    private ComponentLookup() {
    }

    public enum Source {
        FROM_DEPENDENCIES, FROM_CLASS_LOADER, FALLBACK
    }
}
