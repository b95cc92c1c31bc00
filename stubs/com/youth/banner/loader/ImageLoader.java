// Stand-in for com.youth.banner.loader.ImageLoader of Banner 1.x (com.youth.banner, not served at 1.x;
// 2.x has another API): makes the page's ImageView and loads one image into it (displayImage).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
