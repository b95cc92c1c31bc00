// Stand-in for the log4j 1.x Logger under its renamed (R8) name org.apache.b.l: l.a(Class) = getLogger,
// a(Object) = info, b(Object) = error; logs to android.util.Log.
package org.apache.b;

public class l extends Logger {
    protected l(String name) {
        super(name);
    }

    /** getLogger */
    public static l a(Class<?> clazz) {
        return new l(clazz == null ? null : clazz.getName());
    }

    /** info */
    public void a(Object message) {
        info(message);
    }

    /** error */
    public void b(Object message) {
        error(message);
    }
}
