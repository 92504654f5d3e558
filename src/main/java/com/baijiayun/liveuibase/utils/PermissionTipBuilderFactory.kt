/*
 * Builds a padded text view on a light background that explains a permission request, or returns
 * null when there is no activity.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveuibase.R

/**
 * The tip shown while the room asks for a permission: why the room needs it.
 */
object PermissionTipBuilderFactory {
    @JvmStatic
    fun createPermissionTipsView(activity: Activity?, permission: String): View? {
        // A null activity gives a null view, so callers can skip showing a tip.
        activity ?: return null
        return TextView(activity).apply {
            text = if (permission == Manifest.permission.BLUETOOTH_CONNECT) {
                activity.getString(R.string.bjy_base_permission_tip_bluetooth)
            } else {
                // Other permissions share one message that names the part after the last dot; for
                // example, android.permission.CAMERA becomes CAMERA.
                activity.getString(R.string.bjy_base_permission_tip, permission.substringAfterLast('.'))
            }
            setPadding(getDp(16), getDp(12), getDp(16), getDp(12))
            setBackgroundColor(0xE6FFFFFF.toInt())
        }
    }
}
