package com.qualador.aicleancore.algo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Checks whether one particular accessibility service is enabled, and offers a dialog that leads
 * the user to the system accessibility settings.
 */
public class AccessibilityUtils {
    /**
     * Request code passed to startActivityForResult. The hosting activity's onActivityResult must
     * compare against this value to recognise the return from settings.
     */
    public static final int ACCESSIBILITY_SETTINGS_CALLBACK_CODE = 300;
    private String locPackageName;
    private Activity mActivity;
    private String accessibilityClassAbsolutePath;


    public AccessibilityUtils(Activity activity, String locPackageName, String accessibilityClassAbsolutePath){
        this.mActivity = activity;
        this.locPackageName = locPackageName;
        this.accessibilityClassAbsolutePath = accessibilityClassAbsolutePath;
    }


    /**
     * @return 判断系统辅助服务是否打开
     */
    public boolean isAccessibilitySettingsOn() {
        // Stays 0 if the setting cannot be read, so a missing setting is treated as accessibility
        // being off.
        int accessibilityEnabled = 0;
        boolean accessibilityFound = false;
        try {
            accessibilityEnabled = Settings.Secure.getInt(mActivity.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The enabled-services setting is a colon-separated list of "package/class" component
        // names.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        // The list is read only while global accessibility is switched on. Otherwise the method
        // returns false even if the service appears in the list.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(mActivity.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    // The comparison needs the full "package/class" form. For example,
                    // "com.x/com.x.MySvc" matches only when locPackageName is "com.x" and the
                    // class path is "com.x.MySvc". The comparison ignores case.
                    if (accessibilityService.equalsIgnoreCase(locPackageName + "/" + accessibilityClassAbsolutePath)) {
                        accessibilityFound = true;
                        break;
                    }
                }
            }
        }

        return accessibilityFound;

    }

    /**
     * 跳转系统辅助服务
     */
    public void popOpenAlertDialog(final String alertBroadcastAction, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("警告");
        builder.setMessage("检测到 自动卸载功能没有开启，立即前往\"无障碍\"设置中开启自动卸载？");
        builder.setCancelable(false);

        // Positive choice: it opens the accessibility settings for a result and then broadcasts
        // alertBroadcastAction, so other components learn that the user went to settings.
        builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the settings screen launches, so the dialog is
                // gone when the user comes back.
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                mActivity.startActivityForResult(intent, ACCESSIBILITY_SETTINGS_CALLBACK_CODE);
                mActivity.sendBroadcast(new Intent().setAction(alertBroadcastAction));
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // The caller's listener handles the manual route, and this class does no extra work for
        // it.
        builder.setNeutralButton("手动卸载", listener);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
