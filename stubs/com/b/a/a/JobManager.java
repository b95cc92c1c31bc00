// Renamed copy of android-priority-jobqueue's JobManager (com.birbit:android-priority-jobqueue,
// com.birbit.android.jobqueue.JobManager) under the name com.b.a.a.JobManager that the USB device manager holds,
// handing on to the served library: it is the library's JobManager, built from the renamed Configuration.
package com.b.a.a;

public class JobManager extends com.birbit.android.jobqueue.JobManager {
    public JobManager(com.b.a.a.c.a_2 configuration) {
        super(configuration.configuration);
    }
}
