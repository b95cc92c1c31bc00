/*
 * Runnable that, when run on a thread, passes the CrashHandler given at construction to
 * CrashHandler.startLooperGuard.
 */
package com.qualador.niubi007;

public final class RunnableTask implements Runnable {
    public final CrashHandler dispatcher;

    public RunnableTask(final CrashHandler crashHandler) {
        this.dispatcher = crashHandler;
    }

    @Override
    public final void run() {
        CrashHandler.startLooperGuard(this.dispatcher);
        throw null;
    }
}
