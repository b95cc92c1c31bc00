// Stand-in for afinal's FinalActivity (net.tsz.afinal, not published to a served registry): after each
// setContentView it binds every @ViewInject field of the activity's classes to findViewById(id) and wires the named
// click / long-click methods, found by reflection, as the view's listeners.
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {
    private static final String TAG = "FinalActivity";

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this);
    }

    public static void initInjectedView(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != FinalActivity.class && c != Activity.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.id());
                if (view == null) {
                    Log.w(TAG, "no view for @ViewInject field " + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, "cannot inject " + field.getName(), e);
                    continue;
                }
                if (inject.click().length() > 0) {
                    final Method m = findHandler(activity.getClass(), inject.click());
                    final Activity target = activity;
                    if (m != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(m, target, v);
                            }
                        });
                    }
                }
                if (inject.longClick().length() > 0) {
                    final Method m = findHandler(activity.getClass(), inject.longClick());
                    final Activity target = activity;
                    if (m != null) {
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Object r = invoke(m, target, v);
                                return !(r instanceof Boolean) || (Boolean) r;
                            }
                        });
                    }
                }
            }
        }
    }

    private static Method findHandler(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        Log.w(TAG, "no method " + name + "(View) in " + c.getName());
        return null;
    }

    private static Object invoke(Method m, Object target, View v) {
        try {
            return m.invoke(target, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
