package com.baijiayun.bjyutils.keyboard;

import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Soft-keyboard helpers.
 */
public class KeyboardUtils {
    /** The soft-input change listener of each window, on its decor view's layout. */
    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    public static void unregisterSoftInputChangedListener(Window window) {
        ViewTreeObserver.OnGlobalLayoutListener listener = LISTENERS.remove(window);
        if (listener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
