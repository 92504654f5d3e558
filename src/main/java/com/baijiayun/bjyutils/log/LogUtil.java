/*
 * Static logging facade that sends tagged messages to logcat and, through BJFileLog, to files in a
 * bjyLogFile folder under the app's external files directory. init sets the level and both output
 * switches once, guarded by LOCK and IS_INITIALED, and starts file logging; dispose clears the
 * flag and stops it, so init can run again afterwards. Each level method filters on currentLevel,
 * resolves a label from its first argument, then writes to logcat and optionally to file.
 * getZipLogFile packs the same folder into an archive.
 */
package com.baijiayun.bjyutils.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baijiayun.log.BJFileLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Minimum level still logged; a method logs only when this value is at or below its own
     * LogLevel value.
     */
    private static int currentLevel = 2;
    /**
     * Gates every logcat write; file writes are gated separately.
     */
    private static boolean isWriteToLogcat = true;
    /**
     * Default for is2write in the two-argument overloads, and the only gate checked by write.
     */
    private static boolean isWriteToFile = true;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
    /**
     * Set by init while holding LOCK and cleared by dispose; volatile, so a change made by one
     * thread is seen by the others.
     */
    private static volatile boolean IS_INITIALED = false;
    private static final Object LOCK = new Object();

    private LogUtil() {
    }

    /**
     * Only the first call after class load or after dispose takes effect; later calls return
     * without touching the level or the outputs. The flag is set before the setup below, so init
     * stays marked done even if that setup throws.
     */
    public static void init(Context context, int level, boolean writeToLogcat, boolean writeToFile) {
        synchronized (LOCK) {
            if (IS_INITIALED) {
                return;
            }
            IS_INITIALED = true;
            // Clamp the level into the range [2, 8]
            if (level > 8) {
                currentLevel = 8;
            } else if (level < 2) {
                currentLevel = 2;
            } else {
                currentLevel = level;
            }
            isWriteToLogcat = writeToLogcat;
            isWriteToFile = writeToFile;
            // Creates the folder if it is absent, then sets the directory and the live_ prefix
            // before start is called.
            if (writeToFile) {
                File logDir = new File(context.getExternalFilesDir(null), "bjyLogFile");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                BJFileLog.setLogDirPath(logDir.getAbsolutePath());
                BJFileLog.setLogNamePrefix("live_");
                BJFileLog.start(context);
            }
        }
    }

    /**
     * Logs msg at info level. The label is the string itself, a Class's simple name, or the full
     * runtime class name for any other object; a null label throws NullPointerException at
     * getClass. is2write alone decides the file write, whatever isWriteToFile holds.
     */
    public static void i(Object moduleNameorClzForLogCat, String msg, boolean is2write) {
        if (currentLevel <= LogLevel.INFO.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.i(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.i(null, label2Show, msg);
            }
        }
    }

    /**
     * Behaves like the three-argument info overload, and when is2write is true it also writes e's
     * message as a second file line; e is read only in that case.
     */
    public static void i(Object moduleNameorClzForLogCat, String msg, boolean is2write, Exception e) {
        if (currentLevel <= LogLevel.INFO.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.i(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.i(null, label2Show, msg);
                BJFileLog.i(null, label2Show, e.getMessage());
            }
        }
    }

    /**
     * Logs to logcat at verbose level, but file lines are written at debug level through
     * BJFileLog.d.
     */
    public static void v(Object moduleNameorClzForLogCat, String msg, boolean is2write, Exception e) {
        if (currentLevel <= LogLevel.VERBOSE.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.v(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.d(null, label2Show, msg);
                BJFileLog.d(null, label2Show, e.getMessage());
            }
        }
    }

    public static void v(Object moduleNameorClzForLogCat, String msg, boolean is2write) {
        if (currentLevel <= LogLevel.VERBOSE.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.v(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.d(null, label2Show, msg);
            }
        }
    }

    public static void d(Object moduleNameorClzForLogCat, String msg, boolean is2write, Exception e) {
        if (currentLevel <= LogLevel.DEBUG.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.d(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.d(null, label2Show, msg);
                BJFileLog.d(null, label2Show, e.getMessage());
            }
        }
    }

    public static void d(Object moduleNameorClzForLogCat, String msg, boolean is2write) {
        if (currentLevel <= LogLevel.DEBUG.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.d(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.d(null, label2Show, msg);
            }
        }
    }

    /**
     * Same pattern at warn level: e's message is written to file only when is2write is true.
     */
    public static void w(Object moduleNameorClzForLogCat, String msg, boolean is2write, Exception e) {
        if (currentLevel <= LogLevel.WARN.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.w(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.w(null, label2Show, msg);
                BJFileLog.w(null, label2Show, e.getMessage());
            }
        }
    }

    public static void w(Object moduleNameorClzForLogCat, String msg, boolean is2write) {
        if (currentLevel <= LogLevel.WARN.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.w(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.w(null, label2Show, msg);
            }
        }
    }

    public static void e(Object moduleNameorClzForLogCat, String msg, boolean is2write, Exception e) {
        if (currentLevel <= LogLevel.ERROR.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.e(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.e(null, label2Show, msg);
                BJFileLog.e(null, label2Show, e.getMessage());
            }
        }
    }

    public static void e(Object moduleNameorClzForLogCat, String msg, boolean is2write) {
        if (currentLevel <= LogLevel.ERROR.val) {
            String label2Show = moduleNameorClzForLogCat instanceof String ? moduleNameorClzForLogCat.toString() : moduleNameorClzForLogCat instanceof Class ? ((Class) moduleNameorClzForLogCat).getSimpleName() : moduleNameorClzForLogCat.getClass().getName();
            if (isWriteToLogcat) {
                Log.e(label2Show, msg);
            }
            if (is2write) {
                BJFileLog.e(null, label2Show, msg);
            }
        }
    }

    /**
     * The two-argument overloads read isWriteToFile at call time, so setIs2Write changes their
     * file output immediately.
     */
    public static void i(Object moduleNameorClzForLogCat, String msg) {
        i(moduleNameorClzForLogCat, msg, isWriteToFile);
    }

    public static void v(Object moduleNameorClzForLogCat, String msg) {
        v(moduleNameorClzForLogCat, msg, isWriteToFile);
    }

    public static void e(Object moduleNameorClzForLogCat, String msg) {
        e(moduleNameorClzForLogCat, msg, isWriteToFile);
    }

    public static void w(Object moduleNameorClzForLogCat, String msg) {
        w(moduleNameorClzForLogCat, msg, isWriteToFile);
    }

    public static void d(Object moduleNameorClzForLogCat, String msg) {
        d(moduleNameorClzForLogCat, msg, isWriteToFile);
    }

    /**
     * Stores the value as given, without the clamp that init applies, and it takes effect even
     * after init has already run.
     */
    public static void setCurrentLevel(int currentLevel) {
        LogUtil.currentLevel = currentLevel;
    }

    public static void setOut2logcat(boolean out2logcat) {
        isWriteToLogcat = out2logcat;
    }

    public static void setIs2Write(boolean is2Write) {
        isWriteToFile = is2Write;
    }

    /**
     * level is not used: the message goes to file at debug level when isWriteToFile is true, and
     * never to logcat.
     */
    public static void write(String tag, String msg, int level) {
        if (isWriteToFile) {
            BJFileLog.d(null, tag, msg);
        }
    }

    /**
     * Clears the flag without taking LOCK, then stops file logging; the level and the output
     * switches keep their values until the next successful init.
     */
    public static void dispose() {
        IS_INITIALED = false;
        BJFileLog.stop();
    }

    /**
     * Builds the archive name from the yyyyMMdd-HHmmss timestamp, an underscore, Build.MODEL with
     * spaces removed, and .zip, so a model "Model X" gives a name ending "_ModelX.zip". The folder
     * is created if missing so that zipping has a directory to read, and the result is reported to
     * callback.
     */
    public static void getZipLogFile(Context context, BJFileLog.IZipCallback callback) {
        String model = Build.MODEL.replace(" ", "");
        String fileName = DATE_FORMAT.format(new Date(System.currentTimeMillis())) + "_" + model + ".zip";
        File logDir = new File(context.getExternalFilesDir(null), "bjyLogFile");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        BJFileLog.zipLogFiles(logDir.getAbsolutePath(), fileName, callback);
    }

    /**
     * Returns false for a missing path; otherwise it returns the result of File.delete.
     */
    public static boolean deleteFile(String fileAbsolutePath) {
        File file = new File(fileAbsolutePath);
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }
}
