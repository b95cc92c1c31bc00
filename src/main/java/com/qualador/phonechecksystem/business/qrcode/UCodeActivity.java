/*
 * Shows a final screen with the product name and the code from AppConfig.getUCode(), and sets up
 * the page with setupFinalScreen. It then marks the check finished, but unlike the barcode screen
 * it saves no uuid and sends no analytics event. A backup button opens the content inflated from
 * dialog_backup_data. Its download entry hands a fixed package address to whatever app handles
 * ACTION_VIEW.
 */
package com.qualador.phonechecksystem.business.qrcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualador.ahsbase.util.ClearingResultStore;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.service.AppConfig;
import com.qualador.phonechecksystem.util.ActivityUtils;
import com.orhanobut.dialogplus.a;
import com.orhanobut.dialogplus.b;
import com.orhanobut.dialogplus.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UCodeActivity extends BarCodeViewParent {
    TextView uuidView;
    private a dialog;

    /**
     * Builds the dialog field only on the first call and caches it, so later taps skip all builder
     * setup and only call d() on the same instance.
     */
    public void showDownloadDialog(){
        // init dialog
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_data, null);
            b dialogBuilder = a.a(this);
            dialogBuilder.setContentHolder(new ViewHolder(view));
            dialogBuilder.c(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogBuilder.b(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogBuilder.a(R.color.transparent);
            dialogBuilder.g(R.color.mask_bg_color);
            dialogBuilder.e(R.anim.fade_in);
            dialogBuilder.f(R.anim.fade_out);
            dialogBuilder.d(17);
            dialogBuilder.a(true);
            // The lambda's dialog parameter shadows the field; for every click it receives, a() is
            // called on it after the optional download launch.
            dialogBuilder.setOnClickListener((dialog, view1) -> {
                if (view1.getId() == R.id.text_download) {
                    // startActivity needs some installed app that can handle an ACTION_VIEW intent
                    // for this address.
                    Uri uri = Uri.parse("http://mmgr.myapp.com/msoft/sec/secure/GodDresser/11/2/3/106155/qqpim_6.7.4.2040_android_20170926164208_main_release_20170927110207_106155.apk?mkey=59eed0f9ea8d6785&f=b601&c=0&p=.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                dialog.a();
            });
            dialog = dialogBuilder.a();
        }

        // show dialog
        dialog.d();
    }

    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ucode);

        TextView titleView = this.findViewById(R.id.text_title);
        uuidView = findViewById(R.id.uuid_tv_id);
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            close();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 检测完毕-备份旧设备的通讯录、短信等数据按钮
        findViewById(R.id.backup_data).setOnClickListener(view -> {
            showDownloadDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        titleView.setText(AppConfig.getProductName(""));
        // The visible code comes from app configuration, not from the launching intent.
        uuidView.setText(AppConfig.getUCode());

        ActivityUtils.setupFinalScreen(this);
        //标记质检检测完成
        ClearingResultStore.setCheckFinished(true);

    }
}
