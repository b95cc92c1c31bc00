// Stand-in for an unknown, unserved error-report SDK under the renamed name com.d.a.b_2 (called as
// a(context, errorText) from WelcomeActivity, inside a try/catch). It records each report: logs it and appends it
// with a time stamp to error_reports.log in the app's files directory. Nothing is sent anywhere.
package com.d.a;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class b_2 {
    private static final String TAG = "ErrorReport";

    public static void a(Context context, String error) {
        Log.e(TAG, String.valueOf(error));
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), "error_reports.log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + error + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot record: " + e.getMessage());
        }
    }
}
