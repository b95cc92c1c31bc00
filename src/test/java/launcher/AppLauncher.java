package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app in Robolectric the way a launcher does, against the inspection gateway stand-in
 * (see README: "Run the app"). Options:
 * <pre>
 *   --activity=CLASS        start this manifest activity by intent instead of the MAIN/LAUNCHER one
 *   --extra=KEY=VALUE       an intent extra (String; true/false become booleans, digits ints); repeatable
 *   --steps=N               follow at most N started activities (default 10)
 *   --wait=SECONDS          how long to wait for the app on each screen (default 10)
 * </pre>
 */
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.args", String.join("\n", args));
        Result result = new JUnitCore().run(LaunchSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
