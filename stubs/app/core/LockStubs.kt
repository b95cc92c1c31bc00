// Stand-ins for app.core.Lock and app.core.RunnableLock, renamed copies of kotlin-reflect's
// storage locks (DefaultSimpleLock and CancellableSimpleLock) that Lockable.create returns:
// a reentrant lock, and one that runs a cancellation check while it waits.
package app.core

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

open class Lock(protected val lock: java.util.concurrent.locks.Lock = ReentrantLock()) : Lockable {
    override fun lock() = lock.lock()

    override fun unlock() = lock.unlock()
}

/** Waits for the lock in short steps and runs [checkCancelled] between them (it may throw). */
class RunnableLock(private val checkCancelled: Runnable) : Lock() {
    override fun lock() {
        while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
            checkCancelled.run()
        }
    }
}
