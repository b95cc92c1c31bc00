// Stand-in for android-priority-jobqueue's JobManager under its renamed (R8) name com.b.a.a.k_2 (constructed
// from the renamed Configuration); the runner itself is com.b.a.a.JobManager.
package com.b.a.a;

public class k_2 extends JobManager {
    public k_2(com.b.a.a.c.a_2 configuration) {
        super(configuration);
    }
}
