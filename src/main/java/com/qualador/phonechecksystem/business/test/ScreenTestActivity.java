/*
 * Screen check with two ways to finish. onCreate sets up the views and the window (full
 * brightness, with the cutout area used on API 28 and up) and at once shows a dialog where the
 * tester can pass the screen or fail it with one of two defect codes. Otherwise the test button
 * goes full screen and steps lcdView through black, white and blue, one colour per tap, with a
 * hint for each. After the last colour the view hides and a SKU choice dialog appears, and the
 * chosen entry ends the test through setFinish. colorIndex is the cursor for that colour sequence.
 */
package com.qualador.phonechecksystem.business.test;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualador.inspectioncore.entity.PricePropertyValue;
import com.qualador.inspectioncore.entity.Property;
import com.qualador.inspectioncore.util.ObjectUtil;
import com.qualador.inspectioncore.util.VersionUtils;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.config.VersionConfig;
import com.qualador.phonechecksystem.service.InitTestData;
import com.qualador.phonechecksystem.service.entity.AppTestName;
import com.qualador.phonechecksystem.widget.ChoiceDialog;
import com.orhanobut.dialogplus.j;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 屏幕测试类
 */
public class ScreenTestActivity extends BaseTestActivity {

    private TextView subTitleView;
    private TextView hintView;
    private View lcdView;
    private AppTestName testName;
    /**
     * The order matters: showNextColor pairs index 0, 1 and 2 with the leakage, highlight and
     * colour-difference hints.
     */
    private static final int[] screenColors = new int[]{Color.BLACK, Color.WHITE, Color.BLUE};
    private int colorIndex;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_test);
        setColorNoTranslucent(Color.WHITE);
        titleView = findViewById(R.id.text_title);
        subTitleView = findViewById(R.id.textSubTitle);
        hintView = findViewById(R.id.text_hint);
        lcdView = findViewById(R.id.view_lcd_test);
        findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.text_test).setOnClickListener(v -> onTestButtonClick(v));
        findViewById(R.id.view_lcd_test).setOnClickListener(v -> onLcdViewClick(v));
        testName = new AppTestName();
        // The option dialog is shown on every create, before the colour test has been started.
        showOptionDialog();
        titleView.setText(getPropertyName());
        if (isHideProgress()) {
            subTitleView.setVisibility(View.GONE);
        }
        // When progress is hidden the text is still set; it just stays invisible.
        subTitleView.setText(String.format(Locale.CHINA, "%d/%d", current, total));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (Build.VERSION.SDK_INT >= 28) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // 1f is the maximum window brightness, so the colours are judged at full brightness
            // whatever the system setting is.
            layoutParams.screenBrightness = 1f;
            window.setAttributes(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    @Override
    protected String getAppCode() {
        return "Screen";
    }

    @Override
    protected String getPropertyName() {
        return testName.getScreen();
    }


    /**
     * 点击色块切换到下一种颜色
     */
    @SensorsDataInstrumented
    private void onLcdViewClick(View v) {
        showNextColor();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 开始测试
     */
    @SensorsDataInstrumented
    private void onTestButtonClick(View v) {
        startColorTest();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 关闭测试
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        closeScreenTest();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 按选中的选项结束测试
     */
    private void onAllSkuSelected(List<PricePropertyValue> values, int index, String text) {
        // index comes from the ChoiceDialog and lines up with the titles list that was built
        // alongside values, so it picks the matching entry.
        PricePropertyValue pricePropertyValue = values.get(index);
        setFinish(pricePropertyValue.getValue(), Integer.MAX_VALUE, pricePropertyValue.getId(), 2);
    }

    private void onFilteredSkuSelected(List<PricePropertyValue> values, int index, String text) {
        PricePropertyValue pricePropertyValue = values.get(index);
        setFinish(pricePropertyValue.getValue(), Integer.MAX_VALUE, pricePropertyValue.getId(), 2);
    }

    private void setFullScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These flags lay the content out behind the status and navigation bars and hide both;
            // in sticky immersive mode a swipe shows the bars only for a moment. FLAG_FULLSCREEN
            // below is set on every API level.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 关闭测试
     */
    public void closeScreenTest() {
        onClose();
    }


    private void showFilteredSkuDialog() {
        // Without appProperty no dialog is shown, and this path does not finish the test.
        if (appProperty == null) return;
        // As in showAllSkuDialog, a missing SKU property gives an empty list.
        Property skuProperty = appProperty.getSkuProperty();
        List<PricePropertyValue> values = skuProperty == null ?
                new ArrayList<>() : skuProperty.getPricePropertyValues();
        List<String> valueStrings = new ArrayList<>();
        List<PricePropertyValue> filteredValues = new ArrayList<>();
        for (PricePropertyValue value : values) {
            // Entries with id 3304 or 3307 are left out. filteredValues and valueStrings grow
            // together, so an index from the dialog maps to the right value.
            if (ObjectUtil.equals(value.getId(), 3304) || ObjectUtil.equals(value.getId(), 3307)) {
                continue;
            }
            filteredValues.add(value);
            valueStrings.add(value.getValue());
        }
        // An empty value list still creates the dialog, with no choices in it.
        ChoiceDialog.Companion.create(this, valueStrings,
                (index, text) -> onFilteredSkuSelected(filteredValues, index, text)).show();
    }


    private void showAllSkuDialog() {
        if (appProperty == null) return;
        Property skuProperty = appProperty.getSkuProperty();
        List<PricePropertyValue> values = skuProperty == null ?
                new ArrayList<>() : skuProperty.getPricePropertyValues();
        List<String> titles = new ArrayList<>();
        List<PricePropertyValue> allValues = new ArrayList<>();
        for (PricePropertyValue value : values) {
            allValues.add(value);
            titles.add(value.getValue());
        }
        ChoiceDialog.Companion.create(this, titles, (index, text) -> onAllSkuSelected(allValues, index, text)).show();
    }

    private void showOptionDialog() {
        View contentHolder = LayoutInflater.from(this)
                .inflate(R.layout.dialog_screen_test, null);
        if (InitTestData.hasTestSeBanChoose) {
            contentHolder.findViewById(R.id.text_se_cha).setVisibility(View.VISIBLE);
        } else {
            contentHolder.findViewById(R.id.text_se_cha).setVisibility(View.GONE);
        }
        // Clicks on the dialog go to onDialogItemClick, set below.
        com.orhanobut.dialogplus.b dialogBuilder = com.orhanobut.dialogplus.a.t(this);
        dialogBuilder.C(new j(contentHolder));
        dialogBuilder.E(Gravity.CENTER);
        dialogBuilder.D(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogBuilder.B(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogBuilder.A(R.color.transparent);
        dialogBuilder.K(R.color.mask_bg_color);
        dialogBuilder.z(false);
        dialogBuilder.G(this::onDialogItemClick);
        dialogBuilder.a().d();
    }

    private void onDialogItemClick(com.orhanobut.dialogplus.a dialog, View view) {
        if (view.getId() == R.id.text_normal) {
            findViewById(R.id.text_normal).setSelected(true);
            // The pass is reported with false and 2, unlike the fail cases, which go through
            // setFailAndFinish with codes 5 and 6.
            setPassAndFinish(testName.getPass(), false, 2);
        } else if (view.getId() == R.id.text_se_cha) {
            findViewById(R.id.text_se_cha).setSelected(true);
            // Code 5 belongs to the option that is visible only when
            // InitTestData.hasTestSeBanChoose is set.
            setFailAndFinish(5, testName.getFail(), 0, 2);
        } else if (view.getId() == R.id.text_display_error) {
            findViewById(R.id.text_display_error).setSelected(true);
            setFailAndFinish(6, testName.getFail(), 0, 2);
        }
        // This runs for any clicked view, including ones outside the three options.
        dialog.m();
    }

    public void showNextColor() {
        // Trace: startColorTest shows black and colorIndex becomes 1; taps then show white (2) and
        // blue (3). The next tap finds 3 >= 3, hides lcdView and opens the SKU dialog. colorIndex
        // is never reset, so starting the test again goes straight to the dialog.
        if (colorIndex >= screenColors.length) {
            lcdView.setVisibility(View.GONE);
            // When VersionUtils.isAhsSales is true for the configured version, the list without
            // ids 3304 and 3307 is used.
            if (VersionUtils.isAhsSales(VersionConfig.getVersion())) {
                showFilteredSkuDialog();
            } else {
                showAllSkuDialog();
            }
        } else {
            lcdView.setBackgroundColor(screenColors[colorIndex]);
            switch (colorIndex) {
                case 0:
                    hintView.setText(getString(R.string.screen_leakage));
                    break;
                case 1:
                    hintView.setText(getString(R.string.screen_highlights));
                    break;
                case 2:
                    hintView.setText(getString(R.string.screen_color_difference));
                    break;
                default:

            }
            colorIndex++;
        }

    }

    public void startColorTest() {
        // The full-screen flags are set first so the colour covers the whole display, with the
        // bars hidden, before the first colour is drawn.
        setFullScreenFlags();
        lcdView.setVisibility(View.VISIBLE);
        showNextColor();
    }

}
