package com.qualador.phonechecksystem.loader

import android.content.Context
import android.widget.ImageView
import com.qualador.phonechecksystem.util.ImageLoader
import com.youth.banner.loader.ImageLoader as BannerLoader

/** Loads the carousel's images (a URL or asset path each) with the app's image loader. */
class BannerImageAdapter : BannerLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        ImageLoader.loadImage(context, path, imageView)
    }
}
