/*
 * Foreground service that turns the consent result passed by the screen capture wrapper into a
 * MediaProjection and hands it to VirtualDisplayHelper, showing a notification while it runs.
 */
package org.jaltavia.sdk.vcap;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.baijiayun.VirtualDisplayHelper;
import com.baijiayun.utils.LogUtil;

public class BRTCScreenMediaService extends Service {
    private static final String TAG = "BRTCScreenMediaService";
    private final String NOTIFICATION_CHANNEL_ID = "com.baijiayun.brtc..MediaService";
    private final String NOTIFICATION_CHANNEL_NAME = "com.baijiayun.brtc.channel_name";
    private final String NOTIFICATION_CHANNEL_DESC = "com.baijiayun.brtc.channel_desc";

    public BRTCScreenMediaService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int resultCode = intent.getIntExtra("code", -1);
        Intent resultData = intent.getParcelableExtra("data");
        LogUtil.i(TAG, "onStartCommand code: " + resultCode + ", data: " + resultData);
        if (resultData == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(1, createNotification());
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "startForegroundService error: " + e);
        }

        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        MediaProjection mediaProjection = null;
        try {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);
        } catch (Throwable e) {
            LogUtil.e(TAG, "getMediaProjection error: " + e);
        }
        LogUtil.i(TAG, "Got media projection: " + mediaProjection);

        VirtualDisplayHelper.getInstance().setMediaProjection(mediaProjection);
        return START_NOT_STICKY;
    }
    /**
     * Builds a bare notification; from O it first creates the high-importance channel that the
     * notification names.
     */
    public Notification createNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        Notification notification = builder.build();
        return notification;
    }
}
