/*
 * Appends a resize query to image URLs.
 */
package com.baijiayun.livebase.utils;

import android.text.TextUtils;

/**
 * Image URLs on the cloud image service, asking the service for a resized copy.
 */
public class AliCloudImageUtil {
    /**
     * The URL of the image resized by the service in the given mode ("m_mfit": at least w x h,
     * keeping the ratio); an empty URL, or one already asking for processing, is kept.
     */
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (TextUtils.isEmpty(url) || url.contains("x-oss-process=")) {
            return url;
        }
        // Joins with & when a query already exists: "a.png?v=1" with m_mfit, 200 and 100 becomes
        // "a.png?v=1&x-oss-process=image/resize,m_mfit,w_200,h_100".
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
