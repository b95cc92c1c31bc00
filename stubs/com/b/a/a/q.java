// Stand-in for android-priority-jobqueue's RetryConstraint under its renamed (R8) name com.b.a.a.q.
package com.b.a.a;

public class q {
    public static final q RETRY = new q(true);
    public static final q CANCEL = new q(false);

    private final boolean retry;
    private long newDelayInMs;

    public q(boolean retry) {
        this.retry = retry;
    }

    public boolean shouldRetry() {
        return retry;
    }

    public long getNewDelayInMs() {
        return newDelayInMs;
    }

    public void setNewDelayInMs(long delayMs) {
        this.newDelayInMs = delayMs;
    }
}
