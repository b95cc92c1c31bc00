/*
 * Subinterface of TypedSourceBase that adds no members.
 */
package app.core;

public interface TypedSource<T> extends TypedSourceBase<T> {}
