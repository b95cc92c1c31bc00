/*
 * Hosts the clearing screen: it creates CleaningFragment, attaches a CleaningPresenter to it,
 * passes the launching intent's extras (IMEI and OPERATOR_ID from IndexActivity) on as fragment
 * arguments, and keeps the display on.
 */
package com.qualador.phonechecksystem.business.clearprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.base.BaseActivity;

public class ClearingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearing);
        CleaningFragment fragment = new CleaningFragment();
        new CleaningPresenter().attachView(fragment);
        Intent intent = getIntent();
        if(intent != null) {
            // Arguments are set before the commit below, so they are already in place when the
            // fragment is created.
            fragment.setArguments(intent.getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
