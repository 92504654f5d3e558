package com.baijiayun.bjyutils.query;

import android.view.View;
import android.widget.TextView;

/**
 * A view query over a content view: id(...) selects a view in it, the other calls act on the
 * selected view.
 */
public class Query {
    private final View contentView;
    /** The selected view: the content view until id(...) selects another. */
    protected View view;

    protected Query(View contentView) {
        this.contentView = contentView;
        this.view = contentView;
    }

    public Query id(int id) {
        view = contentView == null ? null : contentView.findViewById(id);
        return this;
    }

    public View view() {
        return view;
    }

    public View contentView() {
        return contentView;
    }

    public Query text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public Query text(int stringResId) {
        if (view instanceof TextView) {
            ((TextView) view).setText(stringResId);
        }
        return this;
    }

    public Query visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public Query clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
