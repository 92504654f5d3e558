/*
 * Base for dialogs without a title bar. onCreate sets the style, onCreateView inflates the
 * subclass layout, wraps it in $ and calls init with the arguments, and onStart adjusts the
 * window. Subclasses choose the animation through hasWindowAnim and the size through
 * setWindowParams, and get helpers for the background colour and for toasts on the attached
 * context.
 */
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.livebase.R;

/**
 * A dialog of the rooms: it inflates getLayoutId, offers the view query $ to init, and lets
 * subclasses set the window's parameters.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach and null before it, so showToast does nothing until then.
     */
    protected Context contextReference;
    /** Queries the dialog's content view. */
    protected QueryPlus $;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = QueryPlus.with(view);
        // init runs before the view is returned, so the fragment's getView is still null inside it
        // and $ is the way to reach views.
        init(savedInstanceState, getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then the window is
        // left alone.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (hasWindowAnim()) {
                // The animation is set before setWindowParams so a subclass can still change it
                // there.
                params.windowAnimations = R.style.BJYViewBigPicAnim;
            }
            setWindowParams(params);
            // setAttributes applies the edited parameters to the window.
            window.setAttributes(params);
        }
    }

    /** Sets the window's size, place and dim; the default wraps the content. */
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /** Whether the dialog zooms in and out. */
    protected boolean hasWindowAnim() {
        return true;
    }

    /** Hides the dialog's title bar (the dialogs are made without one; this also hides a set title). */
    protected void hideTitleBar() {
        if (getDialog() != null) {
            View title = getDialog().findViewById(android.R.id.title);
            if (title != null) {
                title.setVisibility(View.GONE);
            }
        }
    }

    protected void contentBackgroundColor(int color) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Replaces the whole window's background drawable with a solid colour.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    protected void showToast(String message) {
        if (contextReference != null) {
            Toast.makeText(contextReference, message, Toast.LENGTH_SHORT).show();
        }
    }
}
