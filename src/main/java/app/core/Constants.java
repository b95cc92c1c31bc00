/*
 * An empty package-private final class that declares no members and holds no state.
 */
package app.core;

final class Constants {
}
