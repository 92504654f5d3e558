/*
 * Maps file names to MIME types through Android's MimeTypeMap.
 */
package com.baijiayun.livebase.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File helpers.
 */
public class FileUtils {
    /** The MIME type of a file by its extension, or any type when it is unknown. */
    public static String getMimeType(String fileName) {
        // Only the text after the last dot counts, lowercased, so "Notes.tar.GZ" looks up "gz"; a
        // null name or one without a dot skips the lookup.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
