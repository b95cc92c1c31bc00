// Stand-in for android-priority-jobqueue's log.CustomLogger under its renamed (R8) name com.b.a.a.f.a_2.
package com.b.a.a.f;

public interface a_2 {
    boolean isDebugEnabled();

    void d(String text, Object... args);

    void e(Throwable t, String text, Object... args);

    void e(String text, Object... args);
}
