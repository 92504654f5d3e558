/*
 * Measures CPU and memory load for this app and for the whole device. On API 26 and later, getters
 * return values cached by queryCpuUsage, which runs top for the app share and reads cpufreq sysfs
 * files for the system figure. Callers must invoke queryCpuUsage to refresh them, and the getters
 * return 0 before its first run. Below API 26, each call reads /proc/stat and /proc/<pid>/stat
 * through file handles kept open in static fields and compares them with the previous sample
 * stored under lock, so the first call only records a baseline and returns 0. Memory usage
 * combines ActivityManager's available memory with a total read once from /proc/meminfo.
 */
package org.jaltavia.webrtc.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

public class CpuUtil {
    private CpuUtil() {
        throw new IllegalStateException("CpuUtil class");
    }

    private static final String TAG = "CpuUtil";
    /**
     * Previous total and per-process jiffy sums for the below-26 app path; null until the first
     * sample.
     */
    public static Long mLastCpuTime;
    public static Long mLastAppCpuTime;
    /**
     * Kept open across calls and shared by the app and system below-26 paths; each path seeks to 0
     * before reading.
     */
    public static RandomAccessFile mProcStatFile;
    public static RandomAccessFile mAppStatFile;
    /**
     * Previous total and idle jiffies for the below-26 system path; null until the first sample.
     */
    public static Long mLastSysCpuTime;
    public static Long mLastSysIdleTime;
    /**
     * Guards the previous-sample fields, so the baseline check and its update happen as one step.
     */
    public static Object lock = new Object();
    /**
     * Cached total memory in bytes; 0 means not yet read, or the last read failed.
     */
    public static long totalMemory = 0;
    public static RandomAccessFile memInfoFile = null;

    /**
     * Written only by queryCpuUsage and returned as-is by the API 26+ getters.
     */
    public static int appCpuForHigh;
    public static int sysCpuForHigh;

    /**
     * 读取文件第一行并解析为 long，失败时返回 0
     */
    public static long readFile(String path) {
        long ret = 0L;
        try {
            RandomAccessFile RAFile = new RandomAccessFile(path, "r");
            String load = RAFile.readLine();
            RAFile.close();
            if (load != null) {
                if (!load.isEmpty()) {
                    ret = Long.parseLong(load.trim());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Estimates load from clock speed, not from time spent busy: it is where the summed current
     * frequency lies between the summed minimum and maximum frequencies of all cores. For example,
     * max 4,000,000, min 1,200,000 and current 2,600,000 give 1,400,000 * 100 / 2,800,000 = 50.
     */
    public static int querySystemCpuUsageByFreq() {
        int ret = 0;
        long curFreqSum = 0;
        long maxFreqSum = 0;
        long minFreqSum = 0;

        int mNumCores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < mNumCores; i++) {
            maxFreqSum += readFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            minFreqSum += readFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq");
        }
        for (int i = 0; i < mNumCores; i++) {
            curFreqSum += readFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
        }

        // Unreadable files count as 0, so an empty range or a current sum outside the range
        // returns 0 instead of dividing by zero or giving a negative or over-100 result.
        if (maxFreqSum - minFreqSum <= 0) {
            return ret;
        }

        if (curFreqSum - minFreqSum < 0) {
            return ret;
        }

        if (maxFreqSum - curFreqSum < 0) {
            return ret;
        }
        // Multiplying by a float keeps the fraction until the int cast, which truncates, so 49.9
        // becomes 49.
        ret = (int) ((curFreqSum - minFreqSum) * 100.0F / (maxFreqSum - minFreqSum));
        return ret;
    }

    /**
     * Unparsable text yields 0 instead of throwing.
     */
    private static float parseCpuByString(String cpuStr) {
        float cpuRet = 0;
        try {
            cpuRet = Float.parseFloat(cpuStr);
        } catch (NumberFormatException e) {
        }
        return cpuRet;
    }

    /**
     * Only logs whether frequency files and the top command are usable on this device, and returns
     * nothing.
     */
    public static void testQuery() {
        int mNumCores = Runtime.getRuntime().availableProcessors();
        long maxFreqSum = 0;
        long minFreqSum = 0;

        for (int i = 0; i < mNumCores; i++) {
            maxFreqSum += readFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            minFreqSum += readFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq");
        }

        // Both sums must be non-zero and max must exceed min; otherwise frequency-based usage
        // would always return 0.
        if ((minFreqSum == 0) || (maxFreqSum == 0) || (maxFreqSum - minFreqSum <= 0)) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_LOCAL, "WARNING: Current device(cores:" + mNumCores + ") does not support query CPU frequency");
        } else {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "Current device(cores:" + mNumCores + ") support query CPU frequency");
        }

        try {
            Process process = Runtime.getRuntime().exec("top -n 1");

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Seeing one line of output is enough to count top as available; a failed exec ends up
            // in the catch block.
            if (reader.readLine() != null) {
                BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "Current device support query CPU usage by top command");
            }
            process.destroy();
        } catch (Exception e) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_LOCAL, "WARNING: Current device does not support query CPU usage by top command");
        }
    }

    /**
     * Parses one run of top: a header row containing CPU fixes the column index, and later rows
     * are split on whitespace and read at that index.
     */
    private static int queryAppCpuUsageByTopCommand() {
        // Starting at 1 keeps the result at 1 or more, even when no row matches this process.
        int appCpu = 1;
        int cpuPos = -1;
        try {
            Process process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            int mNumCores = Runtime.getRuntime().availableProcessors();
            int maxValue = mNumCores * 100;
            String line;
            while ((line = reader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    Thread.sleep(1);
                    continue;
                }
                int pos = getCPUIndex(line);
                if (pos != -1) {
                    cpuPos = pos;
                }
                if (cpuPos == -1) {
                    Thread.sleep(1);
                    continue;
                }
                // Leading blanks would make the first split token empty, which would shift every
                // column so token[0] would no longer be the pid.
                line = line.replaceFirst("^\\s+", "");
                String[] token = line.split("\\s+");
                if (token.length <= cpuPos) {
                    Thread.sleep(1);
                    continue;
                }
                String cpuToken = token[cpuPos];
                if (cpuToken.endsWith("%")) {
                    cpuToken = cpuToken.substring(0, cpuToken.lastIndexOf('%'));
                }
                // Accepts only plain non-negative integers and decimals, so header labels and odd
                // tokens are skipped.
                if (!cpuToken.matches("^(([1-9]\\d*\\.?\\d+)|(0\\.\\d*[1-9])|(\\d+))$")) {
                    Thread.sleep(1);
                    continue;
                }

                // Only a row whose first column equals this process id counts; the last match read
                // wins.
                if (token[0].equals(String.valueOf(android.os.Process.myPid()))) {
                    // top reports a share of one core, so dividing by the core count scales it to
                    // the whole device: 240 on 8 cores gives 30.
                    int tmp = Math.round(Float.parseFloat(cpuToken) / mNumCores);
                    // values at or above the upper bound keep the previous reading
                    if (tmp < maxValue) {
                        appCpu = tmp;
                    }
                    if (appCpu < 1) {
                        appCpu = 1;
                    }
                }
            }
            process.destroy();
        } catch (Exception e) {
            // Restores the interrupt flag that catching InterruptedException clears.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
        return appCpu;
    }


    /**
     * Reads all of top's output and the cpufreq files before it returns, so it costs a process
     * launch on each call.
     */
    public static void queryCpuUsage() {
        appCpuForHigh = queryAppCpuUsageByTopCommand();
        sysCpuForHigh = querySystemCpuUsageByFreq();
    }

    public static int getAppCpuUsageForHigherVersion() {
        return appCpuForHigh;
    }

    /**
     * Returns -1 for unparsable input, which callers check as a failure marker.
     */
    private static long parseStrToLong(String value) {
        long retValue = 0;
        try {
            retValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            retValue = -1;
        }
        return retValue;
    }

    /**
     * App share of all CPU time between this call and the previous one, in percent of whole-device
     * capacity.
     */
    public static int getAppCpuUsageForLowerVersion() {
        int appcpuUsage = 0;
        try {
            String[] cpuInfos;
            String[] cpuInfos2;
            if (CpuUtil.mProcStatFile == null) {
                CpuUtil.mProcStatFile = new RandomAccessFile("/proc/stat", "r");
            }
            if (CpuUtil.mAppStatFile == null) {
                CpuUtil.mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            }
            // The handles stay open, so each read must start again from offset 0 to get fresh
            // contents.
            CpuUtil.mProcStatFile.seek(0L);
            CpuUtil.mAppStatFile.seek(0L);
            String cpuInfoLine = null;
            String appCpuInfoLine = null;

            long cpuTime = 0;
            long appCpuTime = 0;
            cpuInfoLine = CpuUtil.mProcStatFile.readLine();
            appCpuInfoLine = CpuUtil.mAppStatFile.readLine();

            if (cpuInfoLine == null || cpuInfoLine.isEmpty()
                    || appCpuInfoLine == null || appCpuInfoLine.isEmpty()) {
                return 0;
            }
            cpuInfos = cpuInfoLine.split(" ");
            cpuInfos2 = appCpuInfoLine.split(" ");

            // The aggregate /proc/stat line starts with "cpu" and two spaces, so splitting on one
            // space leaves index 1 empty and the counters begin at index 2.
            for (int i = 2; i < cpuInfos.length; i++) {
                long tmpTime = parseStrToLong(cpuInfos[i]);
                if (-1 == tmpTime) {
                    return 0;
                }
                cpuTime += tmpTime;
            }

            // utime and stime of this process
            long userTime = 0;
            long sysTime = 0;
            // If there are fewer than 15 fields, both times stay 0.
            if (cpuInfos2.length >= 15) {
                userTime = Long.parseLong(cpuInfos2[13]);
                sysTime = Long.parseLong(cpuInfos2[14]);
            }
            if (-1 == userTime || -1 == sysTime) {
                return 0;
            }
            appCpuTime = userTime + sysTime;
            synchronized (lock) {
                // The first sample only sets the baseline, so the caller sees 0 once.
                if (CpuUtil.mLastCpuTime == null && CpuUtil.mLastAppCpuTime == null) {
                    CpuUtil.mLastCpuTime = cpuTime;
                    CpuUtil.mLastAppCpuTime = appCpuTime;
                    return 0;
                }

                if (cpuTime - CpuUtil.mLastCpuTime > 0) {
                    // For example, 60 app ticks out of 400 total ticks gives 15.
                    appcpuUsage = (int) ((appCpuTime - CpuUtil.mLastAppCpuTime) * 100L / (cpuTime - CpuUtil.mLastCpuTime));
                }
                CpuUtil.mLastCpuTime = cpuTime;
                CpuUtil.mLastAppCpuTime = appCpuTime;
            }
        } catch (Exception cpuInfos) {
            cpuInfos.printStackTrace();
        }
        return appcpuUsage;
    }

    /**
     * Returns the index of the first whitespace-separated token that contains CPU, such as %CPU,
     * or -1 if the line has none.
     */
    private static int getCPUIndex(String line) {
        if (line.contains("CPU")) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The boundary at API 26 matches the one in getSystemCpuUsage. Higher versions return the
     * value cached by the last queryCpuUsage.
     */
    public static int getAppCpuUsage() {
        if (Build.VERSION.SDK_INT >= 26) {
            return getAppCpuUsageForHigherVersion();
        } else {
            return getAppCpuUsageForLowerVersion();
        }
    }

    public static int getSystemCpuUsage() {
        if (Build.VERSION.SDK_INT >= 26) {
            return getSysCpuUsageForHigherVersion();
        } else {
            return getSysCpuUsageForLowerVersion();
        }
    }

    /**
     * Busy percentage of the whole device since the previous call. It sums /proc/stat fields 2 to
     * 8 as total time and uses field 5 as idle time.
     */
    public static int getSysCpuUsageForLowerVersion() {
        int cpuUsage = 0;

        try {
            String[] cpuInfos;
            if (CpuUtil.mProcStatFile == null) {
                CpuUtil.mProcStatFile = new RandomAccessFile("/proc/stat", "r");
            } else {
                // A newly opened file already starts at 0; a reused handle must be rewound because
                // the app path reads the same handle.
                CpuUtil.mProcStatFile.seek(0L);
            }
            String load = CpuUtil.mProcStatFile.readLine();
            Long sysCpuTime = null;
            Long sysIdleTime = null;

            if (load == null || load.isEmpty()) {
                return 0;
            }

            cpuInfos = load.split(" ");
            // At least nine tokens are needed, so index 8 exists.
            if (cpuInfos.length < 9) {
                return 0;
            }

            sysCpuTime = Long.parseLong(cpuInfos[2])
                    + Long.parseLong(cpuInfos[3])
                    + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[5])
                    + Long.parseLong(cpuInfos[6])
                    + Long.parseLong(cpuInfos[7])
                    + Long.parseLong(cpuInfos[8]);
            sysIdleTime = Long.parseLong(cpuInfos[5]);
            synchronized (lock) {
                if (mLastSysCpuTime == null && mLastSysIdleTime == null) {
                    mLastSysCpuTime = sysCpuTime;
                    mLastSysIdleTime = sysIdleTime;
                    return 0;
                }
                if (sysCpuTime - mLastSysCpuTime != 0) {
                    // Busy delta over total delta: previous total 1000 and idle 600, then total
                    // 1400 and idle 900, gives 100 * (500 - 400) / 400 = 25.
                    cpuUsage = (int) (100L
                            * (sysCpuTime - sysIdleTime - (mLastSysCpuTime - mLastSysIdleTime))
                            / (sysCpuTime - mLastSysCpuTime));
                }
                mLastSysCpuTime = sysCpuTime;
                mLastSysIdleTime = sysIdleTime;
            }

        } catch (Exception e1) {
            e1.printStackTrace();

        }
        return cpuUsage;
    }


    public static int getSysCpuUsageForHigherVersion() {
        return sysCpuForHigh;
    }

    /**
     * Divides through BigDecimal, rounding half-up to the given scale. Going through
     * Double.toString passes the short decimal form, not the exact binary value. A zero divisor
     * makes BigDecimal throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {

        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        BigDecimal result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }


    /**
     * Percentage of memory in use: with 8 GiB total and 2 GiB available, div gives 75.00 and the
     * int cast gives 75.
     */
    public static int getMemUsage(Context context) {
        int memUsage = 0;
        if (null == context) {
            return memUsage;
        }

        long availMemory = getAvailableMemory(context);
        // The total is read only once; a 0 from a failed read makes the next call try again.
        if (0 == CpuUtil.totalMemory) {
            CpuUtil.totalMemory = getTotalMemory();
        }
        if (0 != CpuUtil.totalMemory) {
            memUsage = (int) div((CpuUtil.totalMemory - availMemory) * 100.0, CpuUtil.totalMemory, 2);
        }

        return memUsage;
    }

    /**
     * If the system service is missing or throws, the result is 0.
     */
    private static long getAvailableMemory(Context context) {
        ActivityManager am = null;
        long leftMem = 0;
        try {
            am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
            }
            leftMem = mi.availMem;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return leftMem;
    }

    /**
     * Reads only the first line of /proc/meminfo and removes every non-digit. For example,
     * "MemTotal: 3875432 kB" becomes 3875432, and multiplying by 1024 turns kilobytes into bytes.
     */
    private static long getTotalMemory() {
        long totalMem = 0;
        try {
            String load = null;
            int begin = -1;

            if (null == CpuUtil.memInfoFile) {
                CpuUtil.memInfoFile = new RandomAccessFile("/proc/meminfo", "r");
            } else {
                CpuUtil.memInfoFile.seek(0L);
            }
            load = CpuUtil.memInfoFile.readLine();
            // A null line throws here; the catch block then leaves the total at 0.
            begin = load.indexOf("MemTotal:");
            if (begin < 0) {
                return 0;
            }
            load = load.substring(begin);
            load = load.replaceAll("\\D+", "");
            totalMem = Integer.parseInt(load);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMem * 1024;
    }

}
