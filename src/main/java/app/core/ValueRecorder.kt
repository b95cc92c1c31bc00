/*
 * A base recorder in which every operation throws NullPointerException unless a subclass overrides
 * it.
 */
package app.core

open class ValueRecorder<T> {
    open fun record(value: T) {
        throw NullPointerException()
    }

    open fun recordNamed(name: Name, value: T) {
        throw NullPointerException()
    }

    open fun flush() {
        throw NullPointerException()
    }

    open fun clear() {
        throw NullPointerException()
    }
}
