/*
 * Checks the volume-up key. In manual mode a press passes and closes the test at once, and a
 * button fails it as abnormal. In AI mode a press is only remembered in keyPressedInAi.
 * onAiOperation reports it when operation 1007 arrives, so a press made after that request is not
 * counted.
 */
package com.qualador.phonechecksystem.business.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.business.test.ai.task.OperationRequest;
import com.qualador.phonechecksystem.service.entity.AppTestName;
import com.qualador.phonechecksystem.util.ToastUtil;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 音量上键测试
 */
public class KeyUpActivity extends BaseTestActivity {

    @Override
    protected String getAppCode() {
        return "VolumeUp";
    }

    @Override
    protected String getPropertyName() {
        return testName.getVolumeUp();
    }

    /**
     * Set in onCreate before initViews, which reads it through getPropertyName for the title.
     */
    private AppTestName testName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_up);
        setColorNoTranslucent(Color.WHITE);
        testName = new AppTestName();
        initViews();
    }

    private void initViews() {
        //标题
        TextView mTitle = findViewById(R.id.text_title);
        mTitle.setText(getPropertyName());

        //进度
        TextView subTitle = findViewById(R.id.textSubTitle);
        if (isHideProgress()) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(String.format(Locale.getDefault(), "%d/%d", current, total));
        }
    }

    public void btnClose(View view) {
        onClose();
    }

    public void btnHasPress(View view) {
        // Fails with code 2 and shows a failure toast.
        setFailAndFinish(getString(R.string.fail), 2);
        ToastUtil.showFail(getString(R.string.abnormal_function));
    }

    /**
     * Private and only ever set to true, so a single press stays recorded until the activity is
     * gone.
     */
    private boolean keyPressedInAi = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (isAiTest) {
                keyPressedInAi = true;
            }else{
                // Uses a different setPassAndFinish overload from the volume-down test, with true
                // and 1 as the extra arguments.
                setPassAndFinish(getString(R.string.success), true, 1);
                ToastUtil.showSuccess(getString(R.string.functioning_normally));
            }
            // The key is consumed in both modes, so super's default handling never sees it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAiOperation(OperationRequest operationRequest) {
        super.onAiOperation(operationRequest);
        if (operationRequest.getOperationId() == 1007){
            JsonObject result = new JsonObject();
            // 1 for pressed and 2 for not pressed. The value is written to the JSON reply and to
            // AiTestResultHolder under the property's JSON key before the callback runs and
            // passTestBy007 closes the test.
            result.addProperty("result",keyPressedInAi?1:2);
            AiTestResultHolder.Companion.put(appProperty.getJsonKey(), keyPressedInAi?1:2);
            operationRequest.getOperationOver().invoke(result);
            passTestBy007(keyPressedInAi);
        }
    }
}
