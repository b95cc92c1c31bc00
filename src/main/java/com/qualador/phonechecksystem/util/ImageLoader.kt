/*
 * Loads any source Glide accepts into an ImageView, showing the placeholder drawable until the
 * image arrives.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import android.widget.ImageView
import com.qualador.phonechecksystem.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageLoader {

    fun loadImage(context: Context?, source: Any?, view: ImageView?) {
        val options: RequestOptions = RequestOptions().placeholder(R.drawable.place_holder)
        Glide.with(context!!).load(source).apply(options).into(view!!)
    }
}
