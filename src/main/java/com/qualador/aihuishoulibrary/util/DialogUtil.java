/*
 * Builds the app's loading dialog from a layout with an animated image, and resizes an existing
 * dialog's window to span the screen width. The two methods are independent: createLoadingDialog
 * returns a dialog that has not been shown, and setDialogToFullScreenWidth only changes the window
 * attributes of whatever dialog it receives.
 */
package com.qualador.aihuishoulibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.R;

/**
 * The util of dialog
 */
public class DialogUtil {

    /**
     * A null context falls back to the application context, which the inflater, the
     * animation loader and the Dialog constructor then all receive.
     */
    public static Dialog createLoadingDialog(Context context) {

        LayoutInflater inflater = null;

        if (context != null) {
            inflater = LayoutInflater.from(context);
        }else {
            context = BaseApplication.getAppContext();
            inflater = LayoutInflater.from(context);
        }

        // Inflated with no parent, so the layout's root layout attributes are ignored and the
        // dialog's size comes from the wrap-content params passed to setContentView below.
        View loadingView = inflater.inflate(R.layout.dialog_loading_layout, null);

        // Only the view with id dialog_view is handed to the dialog as its content.
        FrameLayout framaLayout = (FrameLayout) loadingView.findViewById(R.id.dialog_view);

        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.img);
        // 加载动画
        android.view.animation.Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        // ImageView通过startAnimation()来使用Animation，从而得到动画效果
        loadingImage.startAnimation(loadingAnimation);

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

        // 设置布局
        loadingDialog.setContentView(framaLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return loadingDialog;

    }

    /**
     * Clears the decor view's padding and sets the width to MATCH_PARENT, so the dialog reaches
     * both screen edges. The height is the visible display frame's height minus 80 pixels; for
     * example, a 1920 px frame gives 1840 px. dialog.getWindow() must not be null.
     */
    public static void setDialogToFullScreenWidth(Dialog dialog) {
        Rect rect = new Rect();
        Window window = dialog.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = rect.height() - 80;

        // The changed params take effect only once they are written back with setAttributes.
        window.setAttributes(lp);
    }
}
