/*
 * Captures a single screen frame in a service. onStartCommand goes foreground on newer Android and
 * reads and resets the shared consent and path. It then mirrors the screen into an ImageReader
 * through a virtual display. The first frame's listener writes the PNG, releases the display,
 * reader and projection, broadcasts the outcome and stops the service. The companion's data and
 * resultCode must hold the screen-capture consent before the service starts, or it fails at once.
 */
package com.baijiayun.livebase.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Takes one picture of the screen through MediaProjection with the consent set on the companion,
 * saves it as a PNG at the companion's savePath (or under the app's Pictures folder) and broadcasts
 * ACTION_SCREENSHOT_FINISH (extra "path") or ACTION_SCREENSHOT_ERROR, then stops.
 */
class ScreenshotService : Service() {

    companion object {
        const val ACTION_SCREENSHOT_FINISH = "com.bjy.ACTION_SCREENSHOT_FINISH"
        const val ACTION_SCREENSHOT_ERROR = "com.bjy.ACTION_SCREENSHOT_ERROR"
        private const val CHANNEL_ID = "bjy_screenshot"

        /**
         * The consent Intent from the screen-capture request; null makes the next start report an
         * error.
         */
        @JvmStatic
        var data: Intent? = null

        /**
         * The result code that goes with data, passed unchanged to getMediaProjection.
         */
        @JvmStatic
        var resultCode: Int = Activity.RESULT_CANCELED

        /** Where the next picture is saved; null saves it under the app's Pictures folder. */
        @JvmStatic
        var savePath: String? = null
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From Android O a notification channel and a foreground notification are set up, and from
        // Q the foreground type names media projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
            val notification = Notification.Builder(this, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_menu_camera).build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            } else {
                startForeground(1, notification)
            }
        }
        val consent = data
        val target = savePath?.let { File(it) }
            ?: File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_${System.currentTimeMillis()}.png")
        // Cleared right after reading, so a later capture falls back to the default folder unless
        // a path is set again.
        savePath = null
        if (consent == null) {
            finish(ACTION_SCREENSHOT_ERROR, null)
            return START_NOT_STICKY
        }
        val metrics = resources.displayMetrics
        val projection = (getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
            .getMediaProjection(resultCode, consent)
        if (projection == null) {
            finish(ACTION_SCREENSHOT_ERROR, null)
            return START_NOT_STICKY
        }
        // One buffered image is enough, since the first frame ends the capture.
        val reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 1)
        val display = projection.createVirtualDisplay(
            "screenshot", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null
        )
        reader.setOnImageAvailableListener({
            // A null frame returns without cleanup, leaving the listener in place for the next
            // frame.
            val image = it.acquireLatestImage() ?: return@setOnImageAvailableListener
            var path: String? = null
            try {
                val plane = image.planes[0]
                // Rows may be padded, so the bitmap is as wide as the row stride in pixels: a
                // 1080-wide frame with rowStride 4352 and pixelStride 4 yields 1088 columns.
                val bitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(plane.buffer)
                target.parentFile?.mkdirs()
                // Cropping back to the frame's width drops the padding columns before compressing;
                // PNG ignores the quality of 100.
                FileOutputStream(target).use { out -> Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height).compress(Bitmap.CompressFormat.PNG, 100, out) }
                path = target.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                image.close()
                display?.release()
                reader.close()
                projection.stop()
            }
            // path stays null when anything above threw, which turns the result into the error
            // broadcast.
            finish(if (path != null) ACTION_SCREENSHOT_FINISH else ACTION_SCREENSHOT_ERROR, path)
        }, Handler(Looper.getMainLooper()))
        return START_NOT_STICKY
    }

    private fun finish(action: String, path: String?) {
        // The path extra is null on every error.
        sendBroadcast(Intent(action).putExtra("path", path))
        stopSelf()
    }
}
