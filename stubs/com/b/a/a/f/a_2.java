// Renamed copy of android-priority-jobqueue's log.CustomLogger (com.birbit:android-priority-jobqueue) under its
// renamed (R8) name com.b.a.a.f.a_2: the library's logger interface. The app's logger (BaseApplication) writes the
// debug and error lines; the library's verbose lines are dropped.
package com.b.a.a.f;

import com.birbit.android.jobqueue.log.CustomLogger;

public interface a_2 extends CustomLogger {
    @Override
    default void v(String text, Object... args) {
    }
}
