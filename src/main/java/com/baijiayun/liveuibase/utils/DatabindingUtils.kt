/*
 * Holds a static image loader for data-binding layouts: a null or empty url clears the image, and
 * any other url is loaded by Glide.
 */
package com.baijiayun.liveuibase.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Binding adapters of the data-binding layouts.
 */
object DatabindingUtils {
    /** Loads the image at url into the view; an empty url clears it. */
    @JvmStatic
    fun loadImg(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(url).into(imageView)
    }
}
