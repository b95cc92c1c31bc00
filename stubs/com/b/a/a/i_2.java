// Renamed copy of android-priority-jobqueue's Job (com.birbit:android-priority-jobqueue) under its renamed (R8)
// name com.b.a.a.i_2, handing on to the served library's Job: built from the renamed Params, onCancel(reason)
// (the library's onCancel also passes the throwable, which the app's jobs do not read) and
// shouldReRunOnThrowable answering the renamed RetryConstraint (null = retry, as the library takes it).
package com.b.a.a;

import com.birbit.android.jobqueue.Job;

public abstract class i_2 extends Job {
    protected i_2(o params) {
        super(params);
    }

    protected abstract void onCancel(int cancelReason);

    @Override
    protected final void onCancel(int cancelReason, Throwable throwable) {
        onCancel(cancelReason);
    }

    @Override
    protected abstract q shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount);
}
