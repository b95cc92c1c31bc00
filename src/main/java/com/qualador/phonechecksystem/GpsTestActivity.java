/*
 * Checks the GPS receiver: when location is off it opens the location settings screen, and when it
 * is on it registers a satellite status listener and GPS location updates and starts a five second
 * timeout. A started event, at least one counted satellite or a location fix reports a pass. The
 * timeout, a refused listener registration or a SecurityException reports a fail. reportResult
 * saves and shows the result, then one second later sends message 2 or 3 to handler4, which moves
 * to the next step in auto test mode or closes the screen otherwise. onPause removes the location
 * updates and any pending timeout.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import java.util.Iterator;

public class GpsTestActivity extends AutoTestBaseActivity implements
        LocationListener {

    private static String logTag = LogTagHelper.getTag(GpsTestActivity.class);
    private LocationManager locationManager;
    /**
     * Rebuilt from scratch on every fix, so it only ever describes the latest location; fixCount
     * keeps counting across fixes.
     */
    private StringBuilder fixReport;
    private int fixCount = 0;
    /**
     * How many times message 1 has been handled; onCreate resets it so each new screen gets its
     * own retries.
     */
    private int retryCount = 0;

    public GpsTestActivity() {

    }

    /**
     * Message 1 means location was found off; 2 and 3 are queued by reportResult after a pass or a
     * fail and end the test the same way.
     */
    public Handler handler4 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // GPS is off: open the location settings up to two times, then fail
                    retryCount++;
                    // With retryCount 1 or 2 the settings screen opens; the third time, 3 > 2, the
                    // test fails.
                    if (retryCount <= 2) {
                        Intent intent = new Intent(
                                "android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                    } else {
                        TestSettings.saveResult(TestResult.FAIL);
                        showResult(TestResult.FAIL);
                        reportResult(TestResult.FAIL, false, true);
                    }
                    break;
                case 2:
                case 3:
                    if (isAutoTest) {
                        // Several pass events can each queue message 2, so pendingFlag lets
                        // goToNextStep run only once.
                        if (!isFinishing() && !pendingFlag) {
                            pendingFlag = true;
                            goToNextStep();
                        }
                    } else {
                        finish();
                    }
                    break;
            }
            return true;
        }

    });

    /**
     * Only PASS and FAIL are acted on; any other value does nothing. With commit false the result
     * is only saved and shown, and no message ends the test.
     */
    private void reportResult(int result, boolean auto, boolean commit) {
        if (result == TestResult.PASS) {
            showResult(TestResult.PASS);
            TestSettings.saveResult(TestResult.PASS);
            if (commit)
                handler4.sendEmptyMessageDelayed(2, 1000);
        } else if (result == TestResult.FAIL) {
            showResult(TestResult.FAIL);
            TestSettings.saveResult(TestResult.FAIL);
            if (commit)
                handler4.sendEmptyMessageDelayed(3, 1000);
        }
    }

    /**
     * Reads the comma separated list of allowed location providers from secure settings and treats
     * GPS as on when the list contains "gps"; a null setting counts as off.
     */
    private boolean isGpsEnabled() {
        String s = Settings.Secure.getString(getContentResolver(),
                "location_providers_allowed");
        Log.d(logTag, "isGPSEnable = " + s);
        boolean flag = false;
        if (s != null)
            flag = s.contains("gps");
        return flag;
    }

    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            Log.d(logTag, "onGpsStatusChanged event:" + event);
            // Passing null makes the manager return a new GpsStatus filled with the current
            // satellite data.
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);

            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    reportResult(TestResult.PASS, false, true);
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
                            .iterator();
                    int count = 0;
                    // Counting stops once count passes getMaxSatellites, and only whether it is
                    // above zero decides the result.
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                        iters.next();
                    }
                    Log.d(logTag, "satellites count:" + count);
                    if (count > 0)
                        reportResult(TestResult.PASS, false, true);
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    gpsStatus.getTimeToFirstFix();
                    break;
            }
        }
    };
    /**
     * Posted when updates start; if it still runs 5000 ms later, the check fails.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            reportResult(TestResult.FAIL, false, true);
        }
    };

    /**
     * Starts the check: it only registers listeners when the location setting reports GPS on,
     * otherwise it goes through the settings retry path.
     */
    @Override
    public void closeActivity() {
        if (!isGpsEnabled()) {
            // The 100 ms delay runs the settings prompt from the handler rather than inside this
            // call.
            handler4.sendEmptyMessageDelayed(1, 100);
        } else {
            try {
                if (locationManager != null) {
                    boolean result = locationManager
                            .addGpsStatusListener(gpsStatusListener);
                    // False from addGpsStatusListener means no GPS status can be received, so the
                    // test fails at once.
                    if (!result) {
                        Log.v(logTag, "No GPS");
                        TestSettings.saveResult(TestResult.FAIL);
                        showResult(TestResult.FAIL);
                        reportResult(TestResult.FAIL, false, true);
                    } else {
                        // Asks the "gps" provider for fixes at most every 1000 ms and only after a
                        // move of 10 m; fixes arrive in onLocationChanged.
                        locationManager.requestLocationUpdates("gps", 1000, 10,
                                this);
                        handler4.postDelayed(timeoutRunnable, 5000);
                    }
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
                TestSettings.saveResult(TestResult.FAIL);
                showResult(TestResult.FAIL);
                reportResult(TestResult.FAIL, false, true);
            }
        }
    }

    @Override
    public void onFinishRequested() {
        finish();
        if (isAutoTest) {
            TestSettings.put("is_interrupt", true);
            TestSettings.put("interrupt_on_type", TestResult.GPS);
            TestSettings.put("interrupt_app_id", AppIds.GPS);
            TestSettings.put("is_interrupt_and_return_to_main", true);
        }
    }

    @Override
    public void onBackPressed() {
        onFinishRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gps);
        setCheckingText(R.string.checking_gps);
        setContentImage(R.drawable.gps_auto_test);
        if (TestSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // Kept for closeActivity and onPause; the null checks there cover a missing location
        // service.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        retryCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.v(logTag, "Location Changed");
        fixReport = new StringBuilder(512);
        fixCount++;
        fixReport.append("No. of Fixes: ");
        fixReport.append(fixCount);
        fixReport.append('\n');
        fixReport.append('\n');
        fixReport.append("Londitude: ");
        fixReport.append(location.getLongitude());
        fixReport.append('\n');
        fixReport.append("Latitude: ");
        fixReport.append(location.getLatitude());
        fixReport.append('\n');
        fixReport.append("Altitiude: ");
        fixReport.append(location.getAltitude());
        fixReport.append('\n');
        fixReport.append("Accuracy: ");
        fixReport.append(location.getAccuracy());
        fixReport.append('\n');
        fixReport.append("Timestamp: ");
        fixReport.append(location.getTime());
        fixReport.append('\n');
        reportResult(TestResult.PASS, false, true);
    }

    @Override
    protected void onPause() {
        // removeUpdates can throw SecurityException when location permission is missing, so it is
        // caught and the pause goes on.
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        // Removing the timeout stops a paused screen from reporting a late fail.
        handler4.removeCallbacks(timeoutRunnable);
        super.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.v(logTag, "Disabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.v(logTag, "Enabled");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Log.v(logTag, "Status Changed: Out of Service");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Log.v(logTag, "Status Changed: Temporarily Unavailable");
                break;
            case LocationProvider.AVAILABLE:
                Log.v(logTag, "Status Changed: Available");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
