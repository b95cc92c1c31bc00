// Renamed copy of android-priority-jobqueue's Params (com.birbit:android-priority-jobqueue) under its renamed (R8)
// name com.b.a.a.o, handing on to the served library: o(priority), a() = requireNetwork, a(group) = groupBy,
// b(id) = singleInstanceBy.
package com.b.a.a;

import com.birbit.android.jobqueue.Params;

public class o extends Params {
    public o(int priority) {
        super(priority);
    }

    /** requireNetwork */
    public o a() {
        requireNetwork();
        return this;
    }

    /** groupBy */
    public o a(String groupId) {
        groupBy(groupId);
        return this;
    }

    /** singleInstanceBy */
    public o b(String singleId) {
        singleInstanceBy(singleId);
        return this;
    }
}
