/*
 * Checks the volume-down key. In manual mode a press passes and closes the test at once, and a
 * button lets the tester fail it as not working. In AI mode a press only sets keyPressedInAi. The
 * answer is sent later, when onAiOperation receives operation 1007, so the press has to come
 * before that request to count.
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
 * 音量下键测试
 */
public class KeyDownActivity extends BaseTestActivity {

    private AppTestName testName;

    @Override
    protected String getAppCode() {
        return "VolumeDown";
    }

    @Override
    protected String getPropertyName() {
        return testName.getVolumeDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_down);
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
     * This field is private and only ever set to true, so once a press is seen it stays recorded
     * for the life of this activity.
     */
    private boolean keyPressedInAi = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (isAiTest) {
                keyPressedInAi = true;
            }else{
                setPassAndFinish(getString(R.string.success), 0, 0, 1);
                ToastUtil.showSuccess(getString(R.string.functioning_normally));
            }
            // Returning true in both modes consumes the key, so it never reaches super's default
            // handling.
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
            // 1 means the key was pressed and 2 that it was not. The same value goes into the JSON
            // reply and into AiTestResultHolder under the property's JSON key. Then the callback
            // is invoked and the test is closed through passTestBy007.
            result.addProperty("result",keyPressedInAi?1:2);
            AiTestResultHolder.Companion.put(appProperty.getJsonKey(), keyPressedInAi?1:2);
            operationRequest.getOperationOver().invoke(result);
            passTestBy007(keyPressedInAi);
        }
    }
}
