package com.qualador.phonechecksystem;

import android.os.Bundle;
import android.os.Environment;

import com.qualador.ahsbase.util.FileUtils;
import com.qualador.phonechecksystem.base.BaseActivity;
import com.qualador.phonechecksystem.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class TestActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        try {
            // Reads the raw system file as a string; an IOException here lands in the catch below
            // and shows a toast.
            String s = FileUtils.readFile("/data/system/batterystatus.bin");
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "1.txt");

            // The write only runs when the path does not yet exist, so later launches leave an
            // existing entry alone.
            if (!file.exists()) {
                boolean success = file.mkdir();
                if (success) {
                    // Only the bare file name is passed, not the external-storage path built
                    // above.
                    FileUtils.writeFile(file.getName(), s);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.INSTANCE.showError(e);
        }
    }


}
