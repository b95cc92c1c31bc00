/*
 * Asks the tester to rate the touch button by hand. onCreate builds the toolbar, the title, the
 * progress line and the three option views in initViews, then binds the options to onClick.
 * onClick ends the test through setFinish with a label and a code: 1 for normal, 2 for abnormal
 * and 23 for cannot test. The toolbar home arrow goes back, and each click and menu selection is
 * also reported to the Sensors analytics helper.
 */
package com.qualador.phonechecksystem.business.test;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.service.entity.AppTestName;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

/**
 * 显示屏Home键触摸
 */
public class TouchButtonActivity extends BaseTestActivity implements View.OnClickListener {

    private TextView normalView;
    private TextView abnormalView;
    private TextView cannotTestView;
    
    private AppTestName testName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_button);
        // testName must be set first, because initViews reads it through getPropertyName for the
        // title.
        testName = new AppTestName();
        initViews();
        // This has to follow initViews, which assigns the three option views; called earlier, it
        // would set listeners on null.
        bindClickListeners();
    }

    /**
     * 设置监听器
     */
    private void bindClickListeners() {
        normalView.setOnClickListener(this);
        abnormalView.setOnClickListener(this);
        cannotTestView.setOnClickListener(this);
    }


    private void initViews() {

        final Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ai_icon_close);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //标题
        TextView mTitle = findViewById(R.id.toolbarTitle);
        mTitle.setText(getPropertyName());
        //进度
        TextView subTitle = findViewById(R.id.textSubTitle);
        if (isHideProgress()) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            // current and total come from the base class; for example, position 2 of 8 shows as
            // "2/8".
            subTitle.setText(String.format(Locale.getDefault(),"%d/%d", current, total));
        }
        normalView = findViewById(R.id.touch_button_normal_tv);
        abnormalView = findViewById(R.id.touch_button_abnormal_tv);
        cannotTestView = findViewById(R.id.touch_button_cannot_tv);
    }

    @Override
    protected String getAppCode() {
        return "TouchButton";
    }

    @Override
    protected String getPropertyName() {
        return testName.getTouchButton();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views other than the three options only reach the analytics call below.
        if (v.getId() == R.id.touch_button_normal_tv) {
            setFinish(getString(R.string.normal), 1, 0, 1);
        } else if (v.getId() == R.id.touch_button_abnormal_tv) {
            setFinish(getString(R.string.abnormal), 2, 0, 1);
        } else if (v.getId() == R.id.touch_button_cannot_tv) {
            // 23 is the same code the battery test uses for its cannot-test option.
            setFinish(getString(R.string.can_not_test), 23, 0, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // super still runs after the home case, and its result is what this method returns.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }
}
