/*
 * Sends SDK error reports to an HTTP endpoint from one background thread. Callers first set base
 * identity through setReportBaseParams, then enqueue codes with addReportTask. Each task builds
 * its GET URL at once and is put on a shared deque. ReportThread takes tasks one at a time, runs
 * each synchronously and waits on a latch for it to finish. A failed send sleeps, then pushes
 * itself back to the head of the queue. stop ends the loop by placing a StopTask at the head and
 * clearing the running flag.
 */
package org.jaltavia.sdk.adapter;

import android.os.Build;

import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.HttpsUtils;
import org.jaltavia.sdk.utils.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK错误码上报
 */
public class BRTCErrorReport {

    private static final String TAG = "BRTCSDKErrReport";

    private static final String DEFAULT_REPORT_URL = "https://report.example/sdkreport";
    /**
     * Upper bound for the latch wait after each task, so a task that never signals cannot hold the
     * loop forever.
     */
    private static final int TASK_EXECUTE_TIMEOUT_MS = 20000;
    /**
     * This is not final. The delay is spent sleeping on the report thread itself, so no other
     * report is sent during it.
     */
    private static int RETRY_INTERVAL_MS = 8000; //上报失败，8s后重试

    /**
     * Base URL for every report. resetReportUrl replaces it, and tasks read it when they are
     * constructed, not when they are sent.
     */
    private String sdkDomain = DEFAULT_REPORT_URL;
    /**
     * Callers add to the back; stop and retries add to the front. ReportThread is the only
     * consumer.
     */
    private BlockingDeque<Task> reportQueue = new LinkedBlockingDeque<>();
    private static BRTCErrorReport brtcErrorReportInstance;
    private ReportThread reportThread;
    private BRTCReportParams reportParams;

    /**
     * Lazy singleton guarded by the class lock. The first call also starts the report thread and
     * blocks until its loop is running.
     */
    public static synchronized BRTCErrorReport getInstance() {
        if(brtcErrorReportInstance == null) {
            brtcErrorReportInstance = new BRTCErrorReport();
            brtcErrorReportInstance.init();
        }
        return brtcErrorReportInstance;
    }

    /**
     * An empty string leaves the current URL in place. A null argument throws NullPointerException
     * from isEmpty.
     */
    public void resetReportUrl(String sdkDomain) {
        if(!sdkDomain.isEmpty()) {
            this.sdkDomain = sdkDomain;
        }
    }

    /**
     * Needs reportParams, which init creates. Until all four string fields are non-empty,
     * addReportTask drops every report.
     */
    public void setReportBaseParams(BRTCRoomConfig config) {
        this.reportParams.appId = config.appId;
        this.reportParams.roomId = config.roomId;
        this.reportParams.userId = config.userId;
        this.reportParams.rtcType = config.getEngineType().getEngineIndex();
        this.reportParams.sig = config.sign;
    }
    /**
     * reportParams is replaced on every call, so base params set earlier are lost. A thread is
     * started only if none exists.
     */
    public void init() {
        reportParams = new BRTCReportParams();
        if(reportThread == null) {
            reportThread = new ReportThread();
            reportThread.start();
            reportThread.waitForReady();
        }
        LogUtil.i(TAG, "BRTCReport init");
    }

    /**
     * quit only clears the flag; it does not interrupt take(). A thread blocked on an empty queue
     * is woken by the StopTask placed at the head, and reports still queued behind it are never
     * sent.
     */
    public void stop() {
        reportQueue.addFirst(new StopTask());
        if(reportThread != null) {
            reportThread.quit();
            reportThread = null;
        }
        LogUtil.i(TAG, "BRTCReport dispose");
    }

    /**
     * errCode and errMsg are written into the one shared params object. Queued reports are not
     * affected by later calls, because ReportTask copies every field into its URL string in its
     * constructor.
     */
    public void addReportTask(int errorcode, String errMsg) {
        if(reportQueue != null && reportParams != null) {
            if(!reportParams.isValid()) {
                return;
            }
            reportParams.errCode = errorcode;
            reportParams.errMsg = errMsg;
            reportQueue.addLast(new ReportTask(reportParams));
        }
    }
    private class ReportThread extends Thread {
        private boolean running;
        @Override
        public void run() {
            super.run();
            running = true;
            while (!isInterrupted() && running) {
                Task task;
                try {
                    task = reportQueue.take();
                    if(task == null) {
                        continue;
                    }
                    // Tasks are told apart by name, compared ignoring case.
                    if(task.getTaskName().compareToIgnoreCase("StopTask") == 0) {
                        LogUtil.i(TAG, "Receive stop task, quit thread loop");
                        break;
                    }
                    final CountDownLatch latch = new CountDownLatch(1);
                    task.doTask(new TaskEvents() {
                        @Override
                        public void onFinished() {
                            latch.countDown();
                        }

                        @Override
                        public void onError() {
                            latch.countDown();
                        }
                    });
                    // ReportTask.doTask calls onFinished or onError before it returns, so this
                    // wait normally ends at once.
                    ThreadUtils.awaitUninterruptibly(latch, TASK_EXECUTE_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "ReportThread catch InterruptedException: " + e.getMessage());
                    e.printStackTrace();
                    // Restoring the interrupt flag makes isInterrupted() true, which ends the
                    // while loop.
                    Thread.currentThread().interrupt();
                }
            }
            LogUtil.i(TAG, "BRTCReport thread finished");
        }

        /**
         * Polls every 20 ms until run() has set running, so init does not return before the loop
         * has started.
         */
        public final void waitForReady() {
            while (!this.running) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "ReportThread waitForReady catch InterruptedException: " + e.getMessage());
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }

                LogUtil.i(TAG, "wait for BRTCErrorReport");
            }

        }
        public final void quit() {
            this.running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }
    private interface Task {
        String getTaskName();
        boolean doTask(TaskEvents events);
    }

    private interface TaskEvents {
        void onFinished();
        void onError();
    }
    private class StopTask implements Task {
        @Override
        public String getTaskName() {
            return "StopTask";
        }

        @Override
        public boolean doTask(TaskEvents events) {
            return false;
        }
    }
    /**
     * Holds a finished URL, so a retry resends exactly what was first built.
     */
    private class ReportTask implements Task {
        private String reportURL;
        private int errCode;
        public ReportTask(BRTCReportParams params) {
            if(params != null) {
                buildReportURL(params);
            }
        }

        private void buildReportURL(BRTCReportParams params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("err_msg", params.errMsg == null ? "" : params.errMsg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            this.errCode = params.errCode;
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(sdkDomain).append("?appid=").append(params.appId)
                    .append("&rid=").append(params.roomId)
                    .append("&uid=").append(params.userId)
                    .append("&rtc_type=").append(params.rtcType)
                    .append("&sig=").append(params.sig)
                    .append("&sdk_ver=").append(BRTCUtility.getSdkVersion())
                    .append("&os=").append("Android")
                    .append("&os_ver=").append(Build.VERSION.RELEASE)
                    .append("&err_code=").append(params.errCode)
                    .append("&network_type=").append(NetworkUtils.getNetworkType())
                    .append("&carrier_name=").append(NetworkUtils.getSimOperatorName())
                    .append("&device=")
                            .append(Build.MANUFACTURER)
                            .append(Build.MODEL)
                    .append("&ext=").append(jsonObject.toString());

            this.reportURL = urlBuilder.toString();
            // the url carries the signature, so it is not logged
            LogUtil.i(TAG, "Report url built, err_code=" + params.errCode);
        }

        @Override
        public String getTaskName() {
            return "ReportTask";
        }

        @Override
        public boolean doTask(TaskEvents events) {
            boolean ret = false;
            if(this.reportURL.isEmpty()) {
                events.onError();
                return ret;
            }
            // A new client is built for every attempt.
            OkHttpClient okHttpClient = HttpsUtils.getX509TrustHttpsClientBuilder().build();
            final Request request = new Request.Builder()
                    .url(reportURL)
                    .get()
                    .build();
            final Call call = okHttpClient.newCall(request);
            try {
                Response response = call.execute();
                // A non-success status is treated the same as an exception and queued for retry.
                if(!response.isSuccessful()) {
                    addToQueueAfterFailed();
                }
            } catch (Exception e) {
                addToQueueAfterFailed();
                e.printStackTrace();
            }finally {
                // This runs even after a retry has been queued, so the loop goes on and takes the
                // re-queued task next.
                events.onFinished();
            }
            return true;
        }

        /**
         * The wait happens on the report thread before the task is put back at the head. The task
         * is therefore retried ahead of newer reports, and no count limit applies here.
         */
        private void addToQueueAfterFailed() {
            LogUtil.w(TAG, "Failed to send error report, try after " + RETRY_INTERVAL_MS + " ms");
            try {
                Thread.sleep(RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "addToQueueAfterFailed catch InterruptedException: " + e.getMessage());
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            reportQueue.addFirst(this);
        }
    }

    protected class BRTCReportParams {
        public String appId;
        public String roomId;
        public String userId;
        public String sig;
        public int rtcType = 0;
        public int errCode = -1;
        public String errMsg = "Undefined";
        /**
         * Only the four identity strings are checked; rtcType, errCode and errMsg may hold any
         * value.
         */
        public boolean isValid() {
            return this.appId != null && !this.appId.isEmpty()
                    && this.roomId != null && !this.roomId.isEmpty()
                    && this.userId != null && !this.userId.isEmpty()
                    && this.sig != null && !this.sig.isEmpty();
        }
    }



}
