// Renamed copy of android-priority-jobqueue's RetryConstraint (com.birbit:android-priority-jobqueue) under its
// renamed (R8) name com.b.a.a.q, handing on to the served library's RetryConstraint.
package com.b.a.a;

import com.birbit.android.jobqueue.RetryConstraint;

public class q extends RetryConstraint {
    public q(boolean retry) {
        super(retry);
    }
}
