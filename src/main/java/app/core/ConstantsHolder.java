/*
 * Declares an empty final class holding no constants or other members.
 */
package app.core;

public final class ConstantsHolder {
}
