/*
 * Drives Android screen sharing as a video capturer. startCapture stores the size and frame rate
 * and posts a start message to a private handler thread. That thread registers a broadcast
 * receiver and launches a helper activity. When the activity is created it stores itself in a
 * static field and broadcasts an intent, and the receiver then has it request the system
 * screen-capture consent. The result comes back to the same thread as an init or quit message. On
 * consent, the thread builds a ScreenCapturerAndroid on the shared surface texture helper and
 * starts BRTCScreenMediaService with the result so it can obtain the MediaProjection. The atomic
 * state, the isEnabled flag and the listener are shared by caller threads, the handler thread and
 * the system's projection stop callback.
 */
package org.jaltavia.sdk.vcap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.VirtualDisplayHelper;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jaltavia.webrtc.sdk.util.Utils;

public class BRTCScreenCaptureWrapper extends BRTCVideoCapturerWrapper {
    /**
     * Action the helper activity broadcasts from onCreate; the receiver listens only for it, so
     * consent is requested only once the activity exists.
     */
    public static final String ASSISTANT_ACTIVITY_CREATED_INTENT = "BRTCScreenCapture.OnAssistantActivityCreated";
    /**
     * startCapture moves IDLE to INITIALIZING, and the stop, quit and system stop paths reset it
     * to IDLE; a consent result that arrives while IDLE is treated as a quit.
     */
    public static final int SCREEN_STATE_IDLE = 0;
    public static final int SCREEN_STATE_INITIALIZING = 1;

    /**
     * Sent with the consent intent and checked again when the result is processed; any other code
     * ends setup with INVALID_MEDIA_PROJECTION_REQUEST_CODE.
     */
    public static final int MEDIA_PROJECTION_REQUEST_CODE = 1001;

    private static final String TAG = "ScreenCaptureWrapper";
    /**
     * What codes handled by ScreenHandler; for INIT_PROJECTION, arg1 carries the request code,
     * arg2 the result code and obj the consent Intent.
     */
    public static final int MSG_SCREEN_INIT_PROJECTION = 2;
    public static final int MSG_SCREEN_START = 3;
    public static final int MSG_SCREEN_STOP = 4;
    public static final int MSG_SCREEN_QUIT = 5;

    private ScreenHandler screenShareHandler;
    private HandlerThread screenShareThread;
    private ScreenCapturerAndroid screenCapturerAndroid;
    private final BRTCScreenBroadcastReceiver screenBroadcastReceiver = new BRTCScreenBroadcastReceiver(this);
    private int mWidth;
    private int mHeight;
    private int mFps;
    private boolean isEnabled;
    private MediaProjectionManager mediaProjectionManager;
    private View floatingWindow;
    /**
     * Static so the wrapper can reach the helper activity, which the system instantiates; the
     * activity sets it in onCreate and clears it after delivering its result.
     */
    private static ScreenCaptureAssistantActivity screenCaptureActivity = null;
    private ScreenCapturerEventListener screenCapturerEventListener = null;
    /**
     * Registered with VirtualDisplayHelper in the constructor and run when the system ends the
     * projection. It resets state at once, but posts the capturer release to the handler thread,
     * where the capturer is created and stopped, and then reports STOP_BY_SYSTEM.
     */
    private MediaProjection.Callback mediaProjectCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            LogUtil.i(TAG, "MediaProjection.Callback.onStop");
            if (mState != null) mState.set(SCREEN_STATE_IDLE);
            isEnabled = false;
            ScreenHandler handler = screenShareHandler;
            if (handler != null) {
                handler.post(() -> releaseScreenCapturer());
            }
            if (screenCapturerEventListener != null) screenCapturerEventListener.onScreenCaptureStoped(ScreenStopReason.STOP_BY_SYSTEM);
        }
    };

    /**
     * Stops and drops the capturer, then stops the foreground service; it reaches the handler
     * thread through the projection stop callback.
     */
    private void releaseScreenCapturer() {
        if (screenCapturerAndroid != null) {
            screenCapturerAndroid.stopCapture();
            screenCapturerAndroid = null;
        }
        if (context != null) {
            context.stopService(new Intent(context, BRTCScreenMediaService.class));
        }
    }
    /**
     * Atomic because startCapture and stopCapture read it on the caller's thread while the handler
     * thread and the system callback reset it.
     */
    private final AtomicInteger mState = new AtomicInteger(SCREEN_STATE_IDLE);

    /**
     * Points the VirtualDisplayHelper singleton at this context, at the surface texture helper's
     * handler for its callbacks, and at the projection stop callback above.
     */
    BRTCScreenCaptureWrapper(Context context) {
        super(context, true);
        VirtualDisplayHelper.getInstance().setContext(context);
        VirtualDisplayHelper.getInstance().setCallbackHander(surfaceTextureHelper.getHandler());
        VirtualDisplayHelper.getInstance().setMediaProjectionCallback(mediaProjectCallback);
    }

    /**
     * Exists only to call startActivityForResult for the consent screen, which needs an Activity;
     * it announces its creation by broadcast instead of calling the wrapper directly.
     */
    public static class ScreenCaptureAssistantActivity extends Activity {
        private BRTCScreenCaptureWrapper screenCaptureWrapper;
        public void setScreenCaptureWrapper(BRTCScreenCaptureWrapper wrapper) {
            this.screenCaptureWrapper = wrapper;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setScreenCaptureActivity(this);
            Intent intent = new Intent(ASSISTANT_ACTIVITY_CREATED_INTENT);
            // Setting the package limits delivery of the broadcast to this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        /**
         * Forwards the consent result to the wrapper set by startScreenCaptureActivity. It then
         * finishes and clears both links, so a later session needs a fresh activity. A missing
         * wrapper is only logged.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (this.screenCaptureWrapper == null) {
                LogUtil.e(TAG, "ScreenCaptureWrapper is null for BRTCScreenCaptureActivity.onActivityResult");
            } else {
                this.screenCaptureWrapper.screenCaptureActivityResult(requestCode, resultCode, data);
            }
            finish();
            this.screenCaptureWrapper = null;
            setScreenCaptureActivity(null);
        }
    }

    public static void setScreenCaptureActivity(ScreenCaptureAssistantActivity activity) {
        screenCaptureActivity = activity;
    }

    /**
     * Bridges the activity's creation broadcast to startScreenCaptureActivity; isRegistered lets
     * the start, init, stop and quit paths avoid registering twice or unregistering a receiver
     * that is not registered.
     */
    private class BRTCScreenBroadcastReceiver extends BroadcastReceiver {
        private BRTCScreenCaptureWrapper captureWrapper;
        private boolean isRegistered;

        public BRTCScreenBroadcastReceiver(BRTCScreenCaptureWrapper captureWrapper) {
            super();
            this.captureWrapper = captureWrapper;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.captureWrapper != null && intent.getAction().equalsIgnoreCase(ASSISTANT_ACTIVITY_CREATED_INTENT)) {
                this.captureWrapper.startScreenCaptureActivity();
            }
        }
    }

    /**
     * Runs setup and teardown in order on the screen_setup_thread looper, so creating, stopping
     * and releasing the capturer do not interleave.
     */
    private class ScreenHandler extends Handler {
        public ScreenHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs once consent returns with data, and does nothing if a capturer already exists, so a
         * repeated result cannot build a second one. With request code 1001 and RESULT_OK it
         * builds and initializes the capturer at the stored size and rate. It then passes the
         * result code and Intent to the service under the keys code and data.
         */
        private void processScreenInitProjectionMessage(int requestCode, int resultCode, Intent data) {
            Context context = BRTCScreenCaptureWrapper.this.context;
            if (context == null) {
                LogUtil.e(TAG, "Context is null, cannot process screen init projection message");
                return;
            } else if (data == null) {
                LogUtil.e(TAG, "intent is null, cannot process screen init projection message");
                return;
            }
            isEnabled = true;
            if (screenCapturerAndroid == null) {
                try {
                    // The receiver was needed only to catch the activity's creation, so it is
                    // released here; an IllegalArgumentException from unregistering is swallowed.
                    if (screenBroadcastReceiver.isRegistered()) {
                        context.unregisterReceiver(screenBroadcastReceiver);
                        screenBroadcastReceiver.setRegistered(false);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (requestCode != MEDIA_PROJECTION_REQUEST_CODE) {
                    LogUtil.e(TAG, "requestCode(" + requestCode + ") is not MEDIA_PROJECTION_REQUEST_CODE");
                    notifyError(ScreenShareErrorCode.INVALID_MEDIA_PROJECTION_REQUEST_CODE, "Unknown media projection requestCode: " + requestCode);
                    return;
                } else if (resultCode != Activity.RESULT_OK) {
                    LogUtil.e(TAG, "Screen Cast Permission Denied, resultCode: " + resultCode);
                    notifyError(ScreenShareErrorCode.MEDIA_PROJECTION_PERMISSION_DENIED, "Screen Cast Permission Denied, resultCode: " + resultCode);
                } else {
                    screenCapturerAndroid = new ScreenCapturerAndroid();
                    screenCapturerAndroid.setCaptureFormat(mWidth, mHeight, mFps);
                    screenCapturerAndroid.initialize(surfaceTextureHelper, context, proxyCaptureObserver);
                    // The capturer is registered as the virtual display callback before the
                    // service starts, because the service is what supplies the projection to
                    // VirtualDisplayHelper.
                    VirtualDisplayHelper.getInstance().setVirtualDisplayCallback(screenCapturerAndroid);

                    Intent intent = new Intent(context, BRTCScreenMediaService.class);
                    intent.putExtra("code", resultCode);
                    intent.putExtra("data", data);
                    // From API 26 a service started this way must call startForeground, which
                    // BRTCScreenMediaService does on start.
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                }
                if (screenCapturerEventListener != null) screenCapturerEventListener.onScreenCaptureStarted();
            }
        }

        /**
         * First setup step: caches the MediaProjectionManager, registers the receiver once, then
         * launches the helper activity. The consent request follows only when that activity
         * broadcasts its creation.
         */
        private void processScreenStartMessage() {
            Context context = BRTCScreenCaptureWrapper.this.context;
            if (context == null) {
                LogUtil.e(TAG, "Context is null");
                return;
            }
            if (mediaProjectionManager == null) {
                mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }

            if (!screenBroadcastReceiver.isRegistered()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ASSISTANT_ACTIVITY_CREATED_INTENT);
                // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering
                // this action.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(screenBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(screenBroadcastReceiver, filter);
                }
                screenBroadcastReceiver.setRegistered(true);
            }

            Intent intent = new Intent(context, ScreenCaptureAssistantActivity.class);
            // NEW_TASK is required when the context starting the activity is not itself an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * User stop: resets state, reports STOP_BY_USER, unregisters the receiver if it is still
         * registered, stops and drops the capturer, then stops the service.
         */
        private void processScreenStopMessage() {
            if (mState != null) mState.set(SCREEN_STATE_IDLE);
            isEnabled = false;
            if (screenCapturerEventListener != null) screenCapturerEventListener.onScreenCaptureStoped(ScreenStopReason.STOP_BY_USER);
            Context context = BRTCScreenCaptureWrapper.this.context;
            if (context != null && screenBroadcastReceiver.isRegistered()) {
                context.unregisterReceiver(screenBroadcastReceiver);
                screenBroadcastReceiver.setRegistered(false);
            }
            if (screenCapturerAndroid != null) {
                screenCapturerAndroid.stopCapture();
            }
            screenCapturerAndroid = null;
            if (context != null) {
                Intent intent = new Intent(context, BRTCScreenMediaService.class);
                context.stopService(intent);
            }
        }

        /**
         * Reached when the consent flow ends without data or after the wrapper went idle: resets
         * state, reports STOP_NOT_EXPECTED and unregisters the receiver.
         */
        private void processScreenQuitMessage() {
            if (mState != null) mState.set(SCREEN_STATE_IDLE);
            isEnabled = false;
            if (screenCapturerEventListener != null) screenCapturerEventListener.onScreenCaptureStoped(ScreenStopReason.STOP_NOT_EXPECTED);
            Context context = BRTCScreenCaptureWrapper.this.context;
            if (context != null && screenBroadcastReceiver.isRegistered()) {
                context.unregisterReceiver(screenBroadcastReceiver);
                screenBroadcastReceiver.setRegistered(false);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCREEN_INIT_PROJECTION:
                    processScreenInitProjectionMessage(msg.arg1, msg.arg2, (Intent) msg.obj);
                    break;
                case MSG_SCREEN_START:
                    processScreenStartMessage();
                    break;
                case MSG_SCREEN_STOP:
                    processScreenStopMessage();
                    break;
                case MSG_SCREEN_QUIT:
                    processScreenQuitMessage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by the receiver once the helper activity exists. It hands the activity this wrapper
     * so the result can return, gets the manager from the activity if the start step has not, and
     * requests consent with code 1001. It does nothing while the static activity is null.
     */
    private void startScreenCaptureActivity() {
        if (screenCaptureActivity != null) {
            screenCaptureActivity.setScreenCaptureWrapper(this);
            if (mediaProjectionManager == null) {
                mediaProjectionManager = (MediaProjectionManager) screenCaptureActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }
            screenCaptureActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), BRTCScreenCaptureWrapper.MEDIA_PROJECTION_REQUEST_CODE);
        }
    }

    /**
     * Runs on the helper activity's thread and only routes the result. If the wrapper is idle
     * (stopped meanwhile) or no data came back, it posts QUIT; otherwise it posts INIT_PROJECTION,
     * where a non-OK result code is reported as a denial. removeMessages keeps at most one pending
     * message of each kind.
     */
    private void screenCaptureActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "screenCaptureActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (mState == null || mState.get() == SCREEN_STATE_IDLE || data == null) {
            if (mState != null) mState.set(SCREEN_STATE_IDLE);
            Message msg = new Message();
            msg.what = MSG_SCREEN_QUIT;
            msg.arg1 = requestCode;
            msg.arg2 = resultCode;
            msg.obj = data;
            if (screenShareHandler != null) {
                screenShareHandler.removeMessages(MSG_SCREEN_QUIT);
                screenShareHandler.sendMessage(msg);
            }
            return;
        }
        Message msg = new Message();
        msg.what = MSG_SCREEN_INIT_PROJECTION;
        msg.arg1 = requestCode;
        msg.arg2 = resultCode;
        msg.obj = data;
        if (screenShareHandler != null) {
            screenShareHandler.removeMessages(MSG_SCREEN_INIT_PROJECTION);
            screenShareHandler.sendMessage(msg);
        }
    }

    private void notifyError(ScreenShareErrorCode errorCode, String message) {
        if (screenCapturerEventListener != null) {
            screenCapturerEventListener.onScreenCaptureError(errorCode, message);
        }
    }

    public void setScreenCapturerEventListener(ScreenCapturerEventListener listener) {
        this.screenCapturerEventListener = listener;
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "destroy BRTCScreenCaptureWrapper");
        stopCapture();
        if (screenShareThread != null) {
            screenShareThread.quitSafely();
            try {
                screenShareThread.join(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                screenShareThread.interrupt();
            }
            screenShareThread = null;
        }
        screenShareHandler = null;
        super.destroy();
    }

    @Override
    public void createUniqueId() {
        // Prefix plus identity hash, giving for example Screen12345678.
        capturerUniqueId = "Screen" + hashCode();
    }

    @Override
    protected void init(BRTCVideoCapturerConfig config) {
        super.init(config);
        screenShareThread = new HandlerThread("screen_setup_thread", 5);
        screenShareThread.start();
        screenShareHandler = new ScreenHandler(screenShareThread.getLooper());
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        if (mState.get() != SCREEN_STATE_IDLE) {
            notifyError(ScreenShareErrorCode.INVALID_STATE, "Current state is " + mState.get() + ", cannot start screen share again");
            return;
        }
        if (screenCaptureActivity != null) {
            notifyError(ScreenShareErrorCode.ALREADY_START, "Screen capture is already started");
        }
        mState.set(SCREEN_STATE_INITIALIZING);
        if (screenShareHandler == null) {
            notifyError(ScreenShareErrorCode.NOT_READY, "Screen capture handler is null");
            return;
        }
        mWidth = width;
        mHeight = height;
        mFps = fps;
        screenShareHandler.removeMessages(MSG_SCREEN_START);
        screenShareHandler.sendEmptyMessage(MSG_SCREEN_START);
    }

    @Override
    public void stopCapture() {
        hideFloatingWindow();
        if (mState.get() == SCREEN_STATE_IDLE) {
            return;
        }
        if (screenShareHandler != null) {
            screenShareHandler.removeMessages(MSG_SCREEN_STOP);
            screenShareHandler.sendEmptyMessage(MSG_SCREEN_STOP);
        } else {
            mState.set(SCREEN_STATE_IDLE);
        }
        isEnabled = false;
    }

    /**
     * Pause and resume toggle the capturer's stream without ending the projection; both return
     * false while no capturer exists, for example before consent.
     */
    public boolean pauseCapture() {
        if (screenCapturerAndroid == null) {
            return false;
        }
        screenCapturerAndroid.enableScreenStream(false);
        return true;
    }

    public boolean resumeCapture() {
        if (screenCapturerAndroid == null) {
            return false;
        }
        screenCapturerAndroid.enableScreenStream(true);
        return true;
    }

    /**
     * Checks overlay permission on the view's context; without it a toast is shown and nothing is
     * added. The window type follows the API level: APPLICATION_OVERLAY from O, TYPE_PHONE on
     * N_MR1 (the only level above N and below O), TYPE_TOAST below that.
     */
    public void showFloatingWindow(View floatingWindow) {
        if (floatingWindow != null) {
            if (!Settings.canDrawOverlays(floatingWindow.getContext())) {
                Toast.makeText(context.getApplicationContext(), "Can't show floating window for no drawing overlay permission", Toast.LENGTH_SHORT).show();
                return;
            }
            this.floatingWindow = floatingWindow;
            WindowManager wm = (WindowManager)this.floatingWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams windowLp = null;
            if (Build.VERSION. SDK_INT >= Build. VERSION_CODES.O) {
                windowLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                windowLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                windowLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
            }
            // Not focusable, so keys and focus stay with the app underneath; touches outside the
            // view are still reported to it.
            windowLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowLp.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            windowLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowLp.format = PixelFormat.TRANSLUCENT;

            final WindowManager finalWM = wm;
            final WindowManager.LayoutParams finalWindowLp = windowLp;
            // The view is attached on the UI thread through Utils.runOnUiThread.
            Utils.runOnUiThread(() -> {
                finalWM.addView(floatingWindow, finalWindowLp);
            });
        }
    }

    /**
     * Removes the view immediately on the UI thread and clears the field, so repeated calls do
     * nothing.
     */
    public void hideFloatingWindow() {
        Utils.runOnUiThread(() -> {
            if (floatingWindow != null) {
                WindowManager wm = (WindowManager)floatingWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeViewImmediate(floatingWindow);
                floatingWindow = null;
            }
        });
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public enum ScreenShareErrorCode {
        NO_ERROR,
        INVALID_STATE,
        ALREADY_START, 
        NOT_READY,
        INVALID_MEDIA_PROJECTION_REQUEST_CODE,
        MEDIA_PROJECTION_PERMISSION_DENIED, 
    }

    public enum ScreenStopReason {
        /**
         * Each reason carries a numeric code, from 1000 to 1002, in value.
         */
        STOP_BY_USER(1000),
        STOP_BY_SYSTEM(1001),
        STOP_NOT_EXPECTED(1002),
        ;
        public final int value;

        private ScreenStopReason(int value) {
            this.value = value;
        }
    }

    /**
     * Started, user stop and quit come from the handler thread, system stop from the projection
     * callback, and errors from whichever thread calls notifyError.
     */
    public interface ScreenCapturerEventListener {
        void onScreenCaptureStarted();
        void onScreenCaptureStoped(ScreenStopReason reason);
        void onScreenCaptureError(ScreenShareErrorCode errorCode, String message);
    }
}
