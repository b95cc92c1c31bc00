/*
 * Records a battery-health grade that the tester picks by hand. onCreate builds the toolbar, the
 * title and the progress line in initViews, then binds the four option views to onClick. onClick
 * maps the clicked view to a level and hands it to finishByBatteryLevel, which ends the test
 * through setFailAndFinish with a code and a label for that option. The toolbar home arrow goes
 * back, and each click and menu selection is also reported to the Sensors analytics helper.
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
 * "测试电池"的实现
 */
public class BatteryActivity extends BaseTestActivity implements View.OnClickListener {

    private TextView battery100View;
    private TextView battery85View;
    private TextView battery70View;
    private TextView batteryNoView;

    private AppTestName testName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        // testName has to exist before initViews runs, because initViews sets the title from
        // getPropertyName, which reads testName.
        testName = new AppTestName();
        initViews();
        // Binding has to come after initViews, since initViews is what fills the four view fields;
        // with the calls swapped, setOnClickListener would be called on null.
        bindClickListeners();
    }

    /**
     * 设置监听器
     */
    private void bindClickListeners() {
        battery100View.setOnClickListener(this);
        battery85View.setOnClickListener(this);
        battery70View.setOnClickListener(this);
        batteryNoView.setOnClickListener(this);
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
            // current and total come from the base class, so position 3 of 10 shows as "3/10".
            subTitle.setText(String.format(Locale.getDefault(),"%d/%d", current, total));
        }
        battery100View = findViewById(R.id.battery_100);
        battery85View = findViewById(R.id.battery_85);
        battery70View = findViewById(R.id.battery_70);
        batteryNoView = findViewById(R.id.battery_no);
    }

    @Override
    protected String getAppCode() {
        return "BatteryHealth";
    }

    @Override
    protected String getPropertyName() {
        return testName.getBatteryLife();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the four option ids produce a result; any other view passed in is just tracked
        // below.
        if (v.getId() == R.id.battery_100) {
            finishByBatteryLevel(100);
        } else if (v.getId() == R.id.battery_85) {
            finishByBatteryLevel(85);
        } else if (v.getId() == R.id.battery_70) {
            finishByBatteryLevel(70);
        } else if (v.getId() == R.id.battery_no) {
            finishByBatteryLevel(0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 按所选电池选项结束测试
     * @param level 电池电量
     */
    private void finishByBatteryLevel(int level) {
        // Every option, the top grade included, finishes through setFailAndFinish; only the code
        // (20 to 23) and the label differ. The default branch does nothing, and onClick only ever
        // passes 100, 85, 70 or 0.
        switch (level) {
            case 100:
                setFailAndFinish(20, getString(R.string.battery_80_100), 0, 2);
                break;
            case 85:
                setFailAndFinish(21, getString(R.string.battery_70_85), 0, 2);
                break;
            case 70:
                setFailAndFinish(22, getString(R.string.battery_70), 0, 2);
                break;
            case 0:
                setFailAndFinish(23, getString(R.string.can_not_test), 0, 2);
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // super still runs after the home case has been handled, and its result is what this
        // method returns.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }
}
