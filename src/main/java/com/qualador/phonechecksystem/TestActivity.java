/*
 * Test screen that copies the text of /data/system/batterystatus.bin into 1.txt at the root of
 * external storage, and shows an error toast if reading or creating the file throws an
 * IOException.
 */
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
            // The read happens first, so a read failure skips file creation entirely.
            String s = FileUtils.readFile("/data/system/batterystatus.bin");
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "1.txt");

            // Writes only when 1.txt did not already exist; an existing file is left as it is and
            // nothing is copied into it.
            if (!file.exists()) {
                boolean success = file.createNewFile();
                if (success) {
                    // The full external-storage path built above is passed, so the text goes
                    // into the file just created.
                    FileUtils.writeFile(file.getPath(), s);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.INSTANCE.showError(e);
        }
    }


}
