/*
 * A base activity for the image-picker screens. On creation it makes the status bar translucent on
 * API 19 and later, then colours it through a StatusBarTintManager. It also saves and restores the
 * ImagePicker singleton's state together with the activity's own Bundle, so picker selections
 * survive the activity being recreated. Subclasses also get a permission check and a short toast
 * helper.
 */
package com.qualador.opt.pda.imagepicker.ui;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.qualador.opt.pda.imagepicker.ImagePicker;
import com.qualador.opt.pda.imagepicker.R;
import com.qualador.opt.pda.imagepicker.view.StatusBarTintManager;

public class ImageBaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    protected StatusBarTintManager tintManager;


    /**
     * Turns FLAG_TRANSLUCENT_STATUS on with OR or off with AND-NOT, leaving every other window
     * flag bit as it was, and then writes the parameters back, which the window needs before the
     * change takes effect.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    protected @Override
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent-status flag exists only from API 19, so older devices skip this step and
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        tintManager = new StatusBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.ip_color_primary_dark);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The singleton's saved state is restored here, after the framework restores the views, so
        // picker data comes back whenever the system rebuilds the activity.
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().saveInstanceState(outState);
    }

    /**
     * 权限检查
     */
    public boolean checkPermission(String permission) {
        // Returns true only when the permission is already granted; it never asks the user for it.
        boolean permissionCheck = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (permissionCheck) {
            return true;
        }
        return false;
    }

    public void showToast(String text) {
        // Uses the application context, so the toast does not keep this activity alive if it
        // closes while the toast is still showing.
        Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT).show();
    }

}
