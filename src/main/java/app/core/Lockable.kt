/*
 * Lock contract whose factory wraps a non-null runnable in RunnableLock, otherwise returns a plain
 * Lock.
 */
package app.core

interface Lockable {
    fun lock()
    fun unlock()

    companion object Factory {
        fun create(runnable: Runnable?): Lock {
            return if (runnable != null) RunnableLock(runnable) else Lock()
        }
    }
}
