package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qualador.phonechecksystem.service.AppConfig;
import gateway.InspectionGateway;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** One run of the app for {@link AppLauncher}: not a test, so its name keeps it out of the test run. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSession {

    @Test
    public void run() throws Exception {
        List<String> args = new ArrayList<>();
        for (String a : System.getProperty("launcher.args", "").split("\n")) {
            if (!a.isEmpty()) {
                args.add(a);
            }
        }
        String activity = null;
        int steps = 10;
        long waitMs = 10_000;
        Intent intent = new Intent();
        for (String a : args) {
            if (a.startsWith("--activity=")) {
                activity = a.substring("--activity=".length());
            } else if (a.startsWith("--extra=")) {
                String kv = a.substring("--extra=".length());
                String key = kv.substring(0, kv.indexOf('='));
                String value = kv.substring(kv.indexOf('=') + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            } else if (a.startsWith("--steps=")) {
                steps = Integer.parseInt(a.substring("--steps=".length()));
            } else if (a.startsWith("--wait=")) {
                waitMs = Long.parseLong(a.substring("--wait=".length())) * 1000;
            }
        }
        InspectionGateway gateway = InspectionGateway.start(0, new File("stubs/gateway/data"));
        System.out.println("gateway stand-in at " + gateway.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.saveBaseServerUrl(gateway.getBaseUrl());
        // the phone's state as a user leaves it: location on
        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        if (activity == null) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(launch.getComponent());
        } else {
            intent.setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
        }
        try {
            for (int step = 0; step < steps && intent != null; step++) {
                intent = show(intent, waitMs);
            }
        } finally {
            gateway.stop();
        }
    }

    /** Shows the activity of intent, answers its permission requests, and returns the next activity it starts. */
    private Intent show(Intent intent, long waitMs) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("== (outside the app) " + intent);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        Application app = activity.getApplication();
        Intent next = null;
        ShadowActivity.PermissionsRequest answered = null;
        long end = System.currentTimeMillis() + waitMs;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                // a user tapping Allow
                shadowOf(app).grantPermissions(request.requestedPermissions);
                answered = request;
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // the system's permission dialog: a user tapping Allow
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                int requestCode = 0;
                for (org.robolectric.shadows.ShadowActivity.IntentForResult r;
                        (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                    requestCode = r.requestCode;
                }
                System.out.println("  allow " + String.join(", ", names));
                shadowOf(app).grantPermissions(names);
                int[] granted = new int[names.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(requestCode, names, granted);
                next = null;
            }
            if (next == null) {
                Thread.sleep(50);
            }
        }
        print(activity);
        if (next != null) {
            System.out.println("  -> starts " + (next.getComponent() != null ? next.getComponent().getClassName() : next));
        }
        if (activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        return next;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  | " + text);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
