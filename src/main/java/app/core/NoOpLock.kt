/*
 * A lock whose lock and unlock calls do nothing.
 */
package app.core

internal object NoOpLock : Lockable {
    override fun lock() {}
    override fun unlock() {}
}
