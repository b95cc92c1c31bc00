/*
 * Shows an illustration as a bottom sheet with an optional title, plain text taken from HTML, and
 * an image carousel. newInstance puts the title and the Parcelable Illustration into the fragment
 * arguments, and onCreate copies them into fields. The content view is then built by
 * initializeContentView, either inside a BottomSheetDialog or directly as the fragment view.
 * getImageUrls turns each resource URL into a loadable address for the carousel. onDestroy hands
 * the WebView field to WebViewUtil and calls banner.a, and show logs a failed show instead of
 * throwing.
 */
package com.qualador.phonechecksystem.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.qualador.ahsbase.util.TextUtil;
import com.qualador.ahsbase.util.WebViewUtil;
import com.qualador.inspectioncore.entity.Illustration;
import com.qualador.inspectioncore.entity.IllustrationResource;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.loader.BannerImageAdapter;
import com.qualador.phonechecksystem.service.InspectionCore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class IllustrationDialogFragment extends BottomSheetDialogFragment {

    private WebView webView;
    private Banner banner;
    private String title;
    /**
     * Comes only from the arguments in onCreate, so it is null until onCreate has run.
     */
    private Illustration illustrationContent;

    /**
     * 获取图片链接
     */
    private List<String> getImageUrls() {
        // The result is empty when there is no illustration or no resource list, and the carousel
        // then gets an empty list.
        List<String> urls = new ArrayList<>();
        if (illustrationContent != null) {
            List<IllustrationResource> illustrationResources = illustrationContent.getIllustrationResources();
            if (illustrationResources != null) {
                for (IllustrationResource illustrationResource : illustrationResources) {
                    // Local asset URLs are used unchanged, and any other value is treated as a
                    // file name appended to a fixed image-service query, so "a.png" becomes that
                    // prefix plus "a.png".
                    if (illustrationResource.getResourceUrl().contains("file:///android_asset")) {
                        urls.add(illustrationResource.getResourceUrl());
                    } else {
                        urls.add("http://static.imagehost.example/image?file=" + illustrationResource.getResourceUrl());
                    }
                }
            }
        }

        return urls;
    }

    /**
     * 初始化内容页面
     */
    @NonNull
    private View initializeContentView() {
        LinearLayout baseDialog = (LinearLayout) LayoutInflater.from(InspectionCore.getContext()).inflate(R.layout.dialog_illustration, null);
        // A null text becomes empty so that the later Html.fromHtml calls always receive a string.
        String content = illustrationContent.getIllustrationText();
        if (content == null) {
            content = "";
        }

        TextView titleTv = baseDialog.findViewById(R.id.title_tv);
        // A null or empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        baseDialog.findViewById(R.id.ivClose).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView contentTv = baseDialog.findViewById(R.id.content_tv);
        // The text is parsed twice: the first pass turns escaped entities such as
        // "&lt;b&gt;Hi&lt;/b&gt; " into the markup "<b>Hi</b>", which is then trimmed, and the
        // second pass strips those tags to leave "Hi" for TextUtil.formatText.
        contentTv.setText(TextUtil.formatText(Html.fromHtml(Html.fromHtml(content).toString().trim()).toString()));

        banner = baseDialog.findViewById(R.id.banner);
        banner.a(new BannerImageAdapter());
        List<String> urls = getImageUrls();
        banner.a(urls);
        banner.b();

        return baseDialog;
    }

    /**
     * Keeping both values in the arguments lets them come back when the system recreates the
     * fragment, which is why the illustration must be Parcelable.
     */
    public static IllustrationDialogFragment newInstance(String title, Illustration illustrationContent) {
        IllustrationDialogFragment sheetDialog = new IllustrationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("illustrationContent", illustrationContent);
        sheetDialog.setArguments(bundle);
        return sheetDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        title = getArguments().getString("title");
        illustrationContent = (Illustration) getArguments().getParcelable("illustrationContent");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The dialog wraps the view that initializeContentView builds.
        View view = initializeContentView();

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Theme_MaterialComponents_Light_BottomSheetDialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a dialog exists, its content was already set in onCreateDialog, so null is returned
        // to keep the view from being built a second time. Without a dialog the same content
        // becomes the fragment's own view.
        if (getDialog() != null) {

            return null;
        }

        return initializeContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewUtil.destroy(webView);
        if (banner != null) {
            banner.a();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Showing can throw, for example with an IllegalStateException after the host state is
        // saved; the exception is printed and the sheet is simply not shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
