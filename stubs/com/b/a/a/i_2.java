// Stand-in for android-priority-jobqueue's Job under its renamed (R8) name com.b.a.a.i_2.
package com.b.a.a;

public abstract class i_2 {
    /** cancel reasons passed to onCancel */
    public static final int REACHED_RETRY_LIMIT = 1;
    public static final int CANCELLED_VIA_SHOULD_RE_RUN = 2;
    public static final int SINGLE_INSTANCE_ID_QUEUED = 3;

    private final o params;

    protected i_2(o params) {
        this.params = params;
    }

    public final int getPriority() {
        return params.priority;
    }

    public final boolean requiresNetwork() {
        return params.requiresNetwork;
    }

    public final String getRunGroupId() {
        return params.groupId;
    }

    public final String getSingleInstanceId() {
        return params.singleId;
    }

    protected int getRetryLimit() {
        return 20;
    }

    public abstract void onAdded();

    public abstract void onRun() throws Throwable;

    protected abstract void onCancel(int cancelReason);

    protected abstract q shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount);

    final void cancel(int reason) {
        onCancel(reason);
    }

    final q reRun(Throwable throwable, int runCount) {
        return shouldReRunOnThrowable(throwable, runCount, getRetryLimit());
    }
}
