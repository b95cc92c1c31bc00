/*
 * Shows a modal dialog asking whether the phone's appearance matches the configured product name,
 * with a carousel of reference images. The image list is read as JSON from AppConfig, and tapping
 * an image opens ScanBigPictureActivity with every URL and the tapped position. The OK and Cancel
 * buttons only call the listeners set through the setters and record the click, so the host
 * decides when to dismiss. Several lifecycle overrides call super first and then report the event
 * to the Sensors analytics helper.
 */
package com.qualador.phonechecksystem.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.qualador.ahsbase.util.CollectionUtil;
import com.qualador.ahsbase.util.JsonUtil;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.ScanBigPictureActivity;
import com.qualador.phonechecksystem.loader.BannerImageAdapter;
import com.qualador.phonechecksystem.sdk.CheckerManager;
import com.qualador.phonechecksystem.service.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 手机外观是否与机型一致的确认弹窗
 */

public class IsLookLikeDialogFragment extends DialogFragment {

    /**
     * These listeners are set only through the setters and are not kept in arguments, so a
     * fragment recreated by the system starts with both null.
     */
    CancelClickListener onCancelClickListener;
    ConfirmClickListener onConfirmClickListener;
    private Banner banner;

    /**
     * FragmentManager needs a public no-argument constructor to recreate the fragment.
     */
    public IsLookLikeDialogFragment() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(CheckerManager.INSTANCE.getContext()).inflate(R.layout.dialog_is_look_like, null);
        final TextView textTitle = view.findViewById(R.id.text_title);
        // The product name comes from AppConfig, with "" passed in, and is placed inside the
        // question text.
        String productName = AppConfig.getProductName("");
        textTitle.setText("该手机外观是否与" + productName + "一致？");

        this.banner = view.findViewById(R.id.banner);
        banner.a(new BannerImageAdapter());
        // The anonymous TypeToken subclass keeps the generic type List<String>, so JsonUtil can
        // parse the JSON array into strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> dataList = (List<String>) JsonUtil.fromJson(AppConfig.getFakerPhoneImageList(), listType);
        // When the list is empty, the banner gets no data and no click handler, and banner.b is
        // not called.
        if (!CollectionUtil.isEmpty(dataList)) {
            banner.a(dataList);
            banner.a(position -> {
                Intent intent = new Intent(getContext(), ScanBigPictureActivity.class);
                // The URLs are copied into a String array and sent as the "imageUrls" extra, with
                // the tapped position as "pagerPosition". For three images, the array has three
                // entries whatever the tap position is.
                String[] strings = new String[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    strings[i] = dataList.get(i);
                }
                intent.putExtra("imageUrls", strings);
                intent.putExtra("pagerPosition", position);
                getContext().startActivity(intent);
            });
            banner.b();
        }

        // 按钮
        view.findViewById(R.id.text_ok).setOnClickListener(v -> {
            // With no listener set, a click is only recorded for analytics and the dialog stays
            // open.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.text_cancel).setOnClickListener(v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogFadeStyle);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it, so the user is steered to the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.a();
        }
    }

    public void setOnCancelClickListener(CancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmClickListener(ConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A failed show, for example after the host state is saved, is printed instead of crashing
        // the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface CancelClickListener {
        void onCancel();
    }

    public interface ConfirmClickListener {
        void onConfirm();
    }

}
