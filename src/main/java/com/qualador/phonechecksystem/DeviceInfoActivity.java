/*
 * Shows a device information screen whose detail fields are filled once in onCreate from Build,
 * CheckHelper, RootDetector and TelephonyManager. Clickable rows are bound through ViewInject
 * annotations whose click attribute names the public method of this class to call. Tapping the
 * Android version row five times opens a password dialog that leads to TestModeActivity. The wipe
 * rows open the system privacy settings, a confirmation before WipeDataActivity, or a confirmation
 * that clears saved test data and closes the screen.
 */
package com.qualador.phonechecksystem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualador.phonechecksystem.dialog.AlertDialogHelper;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.RootDetector;
import com.qualador.phonechecksystem.util.TestSettings;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DeviceInfoActivity extends FinalActivity {
    private static String logTag = LogTagHelper.getTag(DeviceInfoActivity.class);
    /**
     * getVersionName looks up this package name, so if it does not match the installed package the
     * version shows as an empty string.
     */
    public static String packageName = "com.qualador.phonechecksystem";
    
    /**
     * The click value must match a public method taking a View, such as masterCleanClicked below.
     */
    @ViewInject(id = R.id.master_clean_ll, click = "masterCleanClicked")
    private LinearLayout mMasterCleanLL = null;
    
    @ViewInject(id = R.id.wipe_privacy_data_ll, click = "wipePrivacyClicked")
    private LinearLayout mWipePrivacyLL = null;
    
    @ViewInject(id = R.id.wipe_saved_data_tv_id, click = "wipeSavedDataClicked")
    private TextView mWipeSavedDataTv = null;
    
    @ViewInject(id = R.id.version_ll_tv_detail)
    private TextView mVersionTv = null;
    
    @ViewInject(id = R.id.android_version_ll, click = "androidVersionLLClicked")
    private LinearLayout mAndroidVersionLL = null;
    
    /**
     * Taps accumulate for the life of the activity and reset only when the password dialog opens.
     */
    private int clickCount = 0;

    /**
     * Confirming the wipe prompt dismisses it before starting WipeDataActivity.
     */
    private DialogInterface.OnClickListener wipeDataConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface d, int id) {
            d.dismiss();
            Intent intent = new Intent(DeviceInfoActivity.this, WipeDataActivity.class);
            DeviceInfoActivity.this.startActivity(intent);
        }
    };
    
    /**
     * Falls back to an empty string when the package cannot be found.
     */
    public static String getVersionName(Context context)
    {
        String versionName = "";
        
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName; 
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        
        return versionName;
    }
    
    private void showWipeDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.wipe_data).setMessage(R.string.wipe_data_prompt)
                .setPositiveButton(android.R.string.ok, wipeDataConfirmListener)
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();        
    }
    
    /**
     * Back and outside touches are disabled, so only OK or Cancel closes this dialog.
     */
    private void showPasswordDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText passwordInput = new EditText(this);
        builder.setTitle(R.string.please_input_password);
        builder.setView(passwordInput);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = passwordInput.getEditableText().toString();
                // Only an exact match with the fixed password opens TestModeActivity; any other
                // entry just dismisses the dialog.
                if (password != null && password.equals("95279527")) {
                    Intent intent = new Intent(DeviceInfoActivity.this, TestModeActivity.class);
                    DeviceInfoActivity.this.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Taps one to four only count up. The fifth makes the count 5, which resets it to 0 and opens
     * the dialog, so the sixth tap starts a new count at 1.
     */
    public void androidVersionLLClicked(View view) {
        clickCount++;
        if (clickCount >= 5) {
            clickCount = 0;
            showPasswordDialog();
        }
    }
    
    public void masterCleanClicked(View view) {
        // Opens the system privacy settings screen rather than wiping anything directly.
        Intent intent = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
        startActivity(intent);
    }
    
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info);
        Log.d(logTag, "onCreate");

        // Injected fields such as mVersionTv are filled by FinalActivity's setContentView, so they
        // may be used only after the layout is set above.
        mVersionTv.setText(DeviceInfoActivity.getVersionName(this));
        
        // Each detail view is null-checked, so a layout without a given row skips that value.
        TextView textView = (TextView) findViewById(R.id.model_ll_tv_detail);
        if (textView != null) {
            textView.setText(CheckHelper.getModel());
        }
        
        textView = (TextView) findViewById(R.id.android_version_ll_tv_detail);
        if (textView != null) {
            textView.setText(Build.VERSION.RELEASE);
        }

        textView = (TextView) findViewById(R.id.brand_ll_tv_detail);
        if (textView != null) {
            textView.setText(Build.BRAND);
        }
        
        textView = (TextView) findViewById(R.id.memory_ll_tv_detail);
        if (textView != null) {
            textView.setText(CheckHelper.getMemorySize());
        }
        
        textView = (TextView) findViewById(R.id.rom_ll_tv_detail);
        if (textView != null) {
            textView.setText(CheckHelper.getRomSize());
        }
        
        textView = (TextView) findViewById(R.id.cpu_ll_tv_detail);
        if (textView != null) {
            // For example, hardware "qcom" and board "msm" are shown as "QCOM_MSM".
            textView.setText((Build.HARDWARE + "_" + Build.BOARD).toUpperCase());
        }
        
        textView = (TextView) findViewById(R.id.cpu_core_ll_tv_detail);
        if (textView != null) {
            // Appending "" turns the count into text, because setText with a plain int would treat
            // it as a resource id.
            textView.setText(CheckHelper.getCpuCoreCount() + "");
        }
        
        textView = (TextView) findViewById(R.id.cpu_freq_ll_tv_detail);
        if (textView != null) {
            textView.setText(CheckHelper.formatFrequency(CheckHelper.getCpuFrequency()));
        }
        
        textView = (TextView) findViewById(R.id.is_rooted_ll_tv_detail);
        if (textView != null) {
            if (RootDetector.isRooted()) {
                textView.setText(R.string.yes);
            } else {
                textView.setText(R.string.no);
            }
        }
        
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID needs the phone-state permission; when it is null, setText leaves the
        // field empty.
        String imeiStr = telephonyManager.getDeviceId();

        textView = (TextView) findViewById(R.id.imei_ll_tv_detail);
        if (textView != null) {
            textView.setText(imeiStr);
        }
        
        textView = (TextView) findViewById(R.id.ip_address_ll_tv_detail);
        if (textView != null) {
            textView.setText(CheckHelper.getIpAddress());
        }
        
        // Unlike the detail views, this button is used without a null check, so the layout must
        // contain it.
        ImageButton backImageButton = (ImageButton) findViewById(R.id.back_button_id);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void wipePrivacyClicked(View view) {
        this.showWipeDataDialog();
    }
    
    public void wipeSavedDataClicked(View view) {
        // Yes clears the saved test data, shows a toast and closes this screen, while Cancel only
        // dismisses the dialog.
        AlertDialogHelper.DialogBuilder builder = new AlertDialogHelper.DialogBuilder(this);
        builder.setMessage(this.getString(R.string.wipe_test_data_prompt));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TestSettings.clearSavedData();
                CheckHelper.showToast(R.string.wipe_saved_data_success);
                DeviceInfoActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
