/*
 * Detects soft keyboard opening and closing by showing an invisible, full-height popup window that
 * resizes with the input method. The popup's visible display bottom is compared against the
 * largest bottom seen so far. observe builds the popup and a global layout listener, then shows
 * the popup after a delay. release undoes both steps, and changes reach the KeyboardListener only
 * when the computed height changes.
 */
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyBoardObserver {
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View contentView;
    private PopupWindow popupWindow;

    private int lastBottom;
    private int lastKeyboardHeight;

    public void observe(View rootView, final KeyboardListener listener) {
        // Zero width keeps the popup invisible, while full height plus adjust-resize lets its
        // visible frame shrink when the keyboard appears.
        popupWindow = new PopupWindow();
        contentView = new View(rootView.getContext());
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(0);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layoutListener = () -> {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // The largest bottom seen stands for the keyboard-closed position; for example, 2000
            // closed and 1200 now gives a height of 800.
            if (r.bottom > lastBottom) {
                lastBottom = r.bottom;
            }
            int keyboardHeight = lastBottom - r.bottom;
            // Heights up to the status bar height count as closed.
            boolean isOpen = keyboardHeight > getStatusBarHeight(rootView.getContext());
            // An unchanged height, or exactly double the last one, is ignored without updating it;
            // for example, 400 then 800 reports nothing and keeps 400.
            if ((lastKeyboardHeight != 0 && lastKeyboardHeight * 2 == keyboardHeight)
                    || lastKeyboardHeight == keyboardHeight){
                return;
            }
            lastKeyboardHeight = keyboardHeight;
            if (isOpen) {
                listener.onOpened(keyboardHeight);
            } else {
                listener.onClosed();
            }

        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The popup is shown only if the context is an Activity that is not finishing.
        rootView.postDelayed(() -> {
            if (rootView.getContext() instanceof Activity && !((Activity) rootView.getContext()).isFinishing()) {
                popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
            }
        }, 300L);
    }

    /**
     * Null checks allow calling this before observe.
     */
    public void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // If the system dimension is not found, the height stays 0, so any positive keyboard
        // height counts as open.
        int res = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(res);
        }
        return statusBarHeight;
    }

    public interface KeyboardListener {
        public void onOpened(int height);

        public void onClosed();
    }
}
