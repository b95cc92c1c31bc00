// Stand-in for commons-lang's builder.ToStringBuilder under its renamed (R8) name org.apache.a.a.a.d_2:
// c(object) = reflectionToString (default style: ClassName@hash[field=value,...], static fields left out).
package org.apache.a.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class d_2 {

    /** reflectionToString */
    public static String c(Object object) {
        if (object == null) {
            return "<null>";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(object.getClass().getName()).append('@')
                .append(Integer.toHexString(System.identityHashCode(object))).append('[');
        boolean first = true;
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().indexOf('$') >= 0) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(object);
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    sb.append(f.getName()).append('=');
                    if (v == null) {
                        sb.append("<null>");
                    } else if (v.getClass().isArray()) {
                        String s = Arrays.deepToString(new Object[]{v});
                        sb.append(s, 1, s.length() - 1);
                    } else {
                        sb.append(v);
                    }
                } catch (Exception ignored) {
                    // field not readable: left out
                }
            }
        }
        return sb.append(']').toString();
    }
}
