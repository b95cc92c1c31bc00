// Renamed copy of android-priority-jobqueue's JobManager (com.birbit:android-priority-jobqueue) under its
// renamed (R8) name com.b.a.a.k_2, handing on to the served library through com.b.a.a.JobManager.
package com.b.a.a;

public class k_2 extends JobManager {
    public k_2(com.b.a.a.c.a_2 configuration) {
        super(configuration);
    }
}
