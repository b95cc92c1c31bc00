// Stand-in for app.core.ValuePredicate, a renamed library predicate interface (the base of
// ChunkedList.Predicate, a copy of a chunked-list helper from a bundled library).
package app.core;

public interface ValuePredicate<T> {
    boolean test(T data);
}
