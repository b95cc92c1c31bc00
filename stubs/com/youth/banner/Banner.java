// Stand-in for com.youth.banner.Banner of Banner 1.x (com.youth.banner, not served at 1.x; 2.x has
// another API) under the obfuscated names the dialogs call: a(ImageLoader) = setImageLoader,
// a(List) = setImages, a(OnBannerListener) = setOnBannerListener, b() = start, a() = stopAutoPlay.
// An image carousel: one page per image, loaded by the loader, turning every few seconds.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY_MS = 2000;

    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private OnBannerListener listener;
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show((current + 1) % getChildCount());
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setImageLoader */
    public Banner a(ImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    /** setImages */
    public Banner a(List<?> urls) {
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        return this;
    }

    /** setOnBannerListener */
    public Banner a(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** start: builds the pages and starts turning them. */
    public Banner b() {
        removeCallbacks(turn);
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            final int position = i;
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
        }
        if (getChildCount() > 0) {
            show(0);
        }
        postDelayed(turn, DELAY_MS);
        return this;
    }

    /** stopAutoPlay */
    public void a() {
        removeCallbacks(turn);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
