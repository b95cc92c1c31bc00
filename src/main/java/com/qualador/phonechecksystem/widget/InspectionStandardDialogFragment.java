/*
 * Shows inspection-standard HTML in a WebView with pinch zoom, as a bottom sheet or as an embedded
 * fragment view. The newInstance overloads store an optional InspectionStandardEntity, an IsDialog
 * flag and a name in the arguments. onCreate resolves the HTML in this order: the entity's
 * standard info, then the "info" string, then an empty string. initView builds the titled layout
 * used by both onCreateDialog and onCreateView. initializeContentView builds a layout holding a
 * NoScrollWebView whose touch handling works with a ScrollView supplied through setScrollView, and
 * onDestroy drops that ScrollView reference.
 */
package com.qualador.phonechecksystem.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualador.inspectioncore.entity.InspectionStandardEntity;
import com.qualador.inspectioncore.util.HtmlUtil;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.service.InspectionCore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InspectionStandardDialogFragment extends BottomSheetDialogFragment {

    private String title;
    private String info;
    private boolean isDialog;
    /**
     * Supplied by the host through setScrollView; while it is null, the web view's touch listener
     * does nothing.
     */
    private ScrollView scrollView;


    /**
     * The close button dismisses the fragment and records the click for analytics.
     */
    private View initView() {
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.ai_dialog_inspection_standard, null);
        TextView titleTv = dialogView.findViewById(R.id.title_tv);
        titleTv.setText(title);
        dialogView.findViewById(R.id.ivClose).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        WebView webView2 = dialogView.findViewById(R.id.webview);
        WebSettings webSettings = webView2.getSettings();
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Built-in zoom stays on so pinch zoom still works even though the on-screen zoom buttons
        // are hidden.
        webSettings.setBuiltInZoomControls(true);
        // The HTML goes through HtmlUtil.convertPicInHtml and is loaded as UTF-8 text/html with no
        // base URL, so relative links have nothing to resolve against.
        webView2.loadDataWithBaseURL(null, HtmlUtil.convertPicInHtml(info), "text/html", "utf-8", null);

        return dialogView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View initializeContentView() {
        LinearLayout linearLayout;
        View baseDialog = LayoutInflater.from(InspectionCore.getContext()).inflate(R.layout.activity_property_test_with_standard_dialog, null);
        linearLayout = baseDialog.findViewById(R.id.linear_container);
        View closeView = baseDialog.findViewById(R.id.close);
        // The close view is shown only when the IsDialog argument is true; otherwise it is removed
        // from the layout.
        if (!isDialog) {
            closeView.setVisibility(View.GONE);
        }

        try {
            // A failure while inflating, casting or loading is printed, and the layout is returned
            // without the web view.
            NoScrollWebView noScrollWebView = (NoScrollWebView) LayoutInflater.from(InspectionCore.getContext()).inflate(R.layout.activity_property_test_with_standard_dialog_webview_no_scroll, linearLayout, false);
            noScrollWebView.setFocusable(false);
            WebSettings webSettings = noScrollWebView.getSettings();
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            webSettings.setBuiltInZoomControls(true);
            // Returning false in every case leaves the event for the web view to handle; the
            // listener only decides whether the outer ScrollView may take the gesture.
            noScrollWebView.setOnTouchListener((v, event) -> {
                if (scrollView == null) {
                    return false;
                }
                // A move made with two or more fingers is a pinch, so the ScrollView is told not
                // to intercept and the web view keeps the zoom gesture. A single-finger move or
                // any other action lets the ScrollView scroll again.
                if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            });
            linearLayout.addView(noScrollWebView);
            noScrollWebView.loadDataWithBaseURL(null, HtmlUtil.convertPicInHtml(info), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: the entity overloads never store "info", so an entity with null standard info
        // leaves info as "". The HTML-only overload has no entity, so info comes from its "info"
        // string.
        InspectionStandardEntity inspectionStandardEntity = getArguments().getParcelable("InspectionStandardEntity");
        if (inspectionStandardEntity != null) {
            info = inspectionStandardEntity.getInspectionStandardInfo();
        }
        if (info == null) {
            info = getArguments().getString("info","");
        }
        // A missing IsDialog key reads as false.
        isDialog = getArguments().getBoolean("IsDialog");
        // Every overload writes "name", and two of them store "", so the title text is empty in
        // those cases.
        title = getArguments().getString("name");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.Theme_MaterialComponents_Light_BottomSheetDialog);
        bottomSheetDialog.setContentView(initView());
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only when no dialog exists; otherwise onCreateDialog has already set
        // the same content.
        if (getDialog() == null) {
            return initView();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference stops the fragment from holding the host's ScrollView after it is
        // destroyed.
        this.scrollView = null;
    }

    /**
     * This must be set before the user touches the embedded web view, or pinch gestures may be
     * taken by the ScrollView; passing null turns the coordination off.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static InspectionStandardDialogFragment newInstance(InspectionStandardEntity entity, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("InspectionStandardEntity", entity);
        bundle.putBoolean("IsDialog", flag);
        bundle.putString("name", "");
        InspectionStandardDialogFragment inspectionStandardDialogFragment = new InspectionStandardDialogFragment();
        inspectionStandardDialogFragment.setArguments(bundle);
        return inspectionStandardDialogFragment;
    }

    /**
     * This overload always shows the close view and always stores an empty name.
     */
    public static InspectionStandardDialogFragment newInstance(String str, String html) {
        Bundle bundle = new Bundle();
        bundle.putString("info", html);
        bundle.putBoolean("IsDialog", true);
        bundle.putString("name", "");
        InspectionStandardDialogFragment inspectionStandardDialogFragment = new InspectionStandardDialogFragment();
        inspectionStandardDialogFragment.setArguments(bundle);
        return inspectionStandardDialogFragment;
    }
    /**
     * This is the only overload that stores a caller-given name, which initView then shows as the
     * title.
     */
    public static InspectionStandardDialogFragment newInstance(String str, InspectionStandardEntity entity, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("InspectionStandardEntity", entity);
        bundle.putBoolean("IsDialog", flag);
        bundle.putString("name", str);
        InspectionStandardDialogFragment inspectionStandardDialogFragment = new InspectionStandardDialogFragment();
        inspectionStandardDialogFragment.setArguments(bundle);
        return inspectionStandardDialogFragment;
    }
}
