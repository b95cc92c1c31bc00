/*
 * Supplies header name-to-value maps; DEFAULT is built by an unconfigured
 * LazyHeaderProvider.Builder.
 */
package app.core;

import java.util.Map;

public interface HeaderProvider {
    public static final HeaderProvider DEFAULT = new LazyHeaderProvider.Builder().build();

    Map<String, String> getHeaders();
}
