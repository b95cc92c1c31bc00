/*
 * Shows the final inspection screen: it draws a barcode from the "uuid" intent extra, shows that
 * code and the "employeeNo" extra, and titles the page with the product name. onCreate builds the
 * views, turns the generated barcode bitmap 90 degrees, and saves the uuid to ClearingResultStore.
 * It then runs ActivityUtils.setupFinalScreen, marks the check finished and ends the checker_over
 * analytics timer. The close button starts IndexActivity, and tapping the employee number text
 * finishes this activity.
 */
package com.qualador.phonechecksystem.business.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualador.ahsbase.util.ClearingResultStore;
import com.qualador.ahsbase.util.ScreenUtils;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.business.clearprivate.IndexActivity;
import com.qualador.phonechecksystem.service.AppConfig;
import com.qualador.phonechecksystem.util.ActivityUtils;
import com.qualador.phonechecksystem.util.DeviceInfoUtils;
import com.qualador.phonechecksystem.util.ImageUtils;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/*
 * 条形码界面
 */
public class BarCodeActivity extends BarCodeViewParent {
    private ImageView barCodeImage;
    private TextView codeNoView;
    private TextView employeeNoView;
    private TextView titleView;

    void close() {
        finish();
    }

    public void openIndex() {
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_barcode);
        barCodeImage = this.findViewById(R.id.img_bar_code);
        titleView = this.findViewById(R.id.text_title);
        codeNoView = this.findViewById(R.id.tv_code_no);
        LinearLayout linearLayout = this.findViewById(R.id.ll_barcode);
        employeeNoView = this.findViewById(R.id.tv_employee_no);
        // The close button does not finish this screen; it starts IndexActivity, while tapping the
        // employee number text is what calls finish().
        this.findViewById(R.id.btn_close).setOnClickListener(view -> {
            openIndex();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        this.findViewById(R.id.tv_employee_no).setOnClickListener(view -> {
            close();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        titleView.setText(AppConfig.getProductName(""));

        // Both extras are read without defaults, so either is null when the launching intent omits
        // it; the same uuid string feeds the barcode, the visible number, the store and the
        // analytics event.
        String str = getIntent().getStringExtra("uuid");
        String str2 = getIntent().getStringExtra("employeeNo");

        employeeNoView.setText(str2);

        // The requested size is 59% of screen width by 33% of screen height, set before the
        // 90-degree turn; on a 1080×2340 screen the int casts give 637×772.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.59f);
        int height = (int) (ScreenUtils.getScreenHeight() * 0.33f);
        Bitmap bitCode = ImageUtils.Companion.createBarCode(str, width, height, false);
        bitCode = ImageUtils.Companion.rotate(bitCode, 90f) ;
        barCodeImage.setImageBitmap(bitCode);
        codeNoView.setText(str);

        // The uuid is saved before the finished flag is set below.
        ClearingResultStore.saveUuid(str);

        ActivityUtils.setupFinalScreen(this);
        //标记质检检测完成
        ClearingResultStore.setCheckFinished(true);
        //质检结束
        trackCheckOver(str);
    }

    /**
     * Ends the checker_over analytics timer with the uuid and both IMEIs packed as one JSON string
     * under properties_ext; any exception, from the device lookups or the SDK call, is printed and
     * swallowed, so onCreate always carries on.
     */
    private void trackCheckOver(String uuid){
        try {
            JsonObject ext = new JsonObject();
            ext.addProperty("uuid", uuid);
            String imei1 = DeviceInfoUtils.getImei(0);
            // When slot 0 reports no IMEI the device id is sent instead, while slot 1 is sent as
            // returned, even if null.
            ext.addProperty("imei1", imei1==null?DeviceInfoUtils.getDeviceId():imei1);
            ext.addProperty("imei2", DeviceInfoUtils.getImei(1));
            try {
                JSONObject jsonExt = new JSONObject();
                jsonExt.put("properties_ext", ext.toString());
                SensorsDataAPI.sharedInstance().trackTimerEnd("checker_over", jsonExt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
