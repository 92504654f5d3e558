// Stand-in for the live SDK's file logger (com.baijiayun.log): appends log lines to a file in the
// log directory while started, and zips that directory on request.
package com.baijiayun.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BJFileLog {
    public interface IZipCallback {
        void onZipped(File zipFile);

        void onFailed(IOException e);
    }

    private static String logDirPath;
    private static String logNamePrefix = "";
    private static Writer writer;

    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    public static void setLogNamePrefix(String prefix) {
        logNamePrefix = prefix;
    }

    public static synchronized void start(Context context) {
        if (writer != null || logDirPath == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(logDirPath, logNamePrefix + day + ".log"), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public static synchronized void stop() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    public static void d(Object module, String tag, String msg) {
        write("D", tag, msg);
    }

    public static void i(Object module, String tag, String msg) {
        write("I", tag, msg);
    }

    public static void w(Object module, String tag, String msg) {
        write("W", tag, msg);
    }

    public static void e(Object module, String tag, String msg) {
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException ignored) {
        }
    }

    /** Zips the files of the directory into fileName in the same directory. */
    public static synchronized void zipLogFiles(String dirPath, String fileName, IZipCallback callback) {
        File dir = new File(dirPath);
        File zip = new File(dir, fileName);
        File[] files = dir.listFiles((d, name) -> !name.equals(fileName));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files == null ? new File[0] : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            callback.onFailed(e);
            return;
        }
        callback.onZipped(zip);
    }
}
