/*
 * Extends Query with a per-instance cache from view id to the view found, plus chainable setters
 * for background, text, text colour and images, and an RxJava click stream. id selects the current
 * view, either from the cache or through Query's lookup, and the setters act on that selected
 * view. The cache lives as long as this QueryPlus and is emptied only by clearRefCache.
 */
package com.baijiayun.bjyutils.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.glide.Glide;

import io.reactivex.Observable;

@Deprecated
public class QueryPlus extends Query {
    private SparseArray<View> viewRefCache;

    private QueryPlus(View view) {
        super(view);
        this.viewRefCache = new SparseArray<>();
    }

    public static QueryPlus with(View view) {
        return new QueryPlus(view);
    }

    @Override
    public QueryPlus id(int id) {
        View cacheView = this.viewRefCache.get(id);
        if (cacheView == null) {
            super.id(id);
            this.viewRefCache.put(id, super.view());
            return this;
        }
        this.view = cacheView;
        return this;
    }

    /**
     * Throws at once when no view is selected, instead of building a stream on null.
     */
    public Observable<Integer> clicks() {
        View view = this.view;
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        return UtilsKt.clicks(view);
    }

    public QueryPlus background(int color) {
        this.view.setBackgroundColor(color);
        return this;
    }

    public QueryPlus background(Drawable background) {
        ViewCompat.setBackground(this.view, background);
        return this;
    }

    public QueryPlus setTextColor(int color) {
        // The view changes only when it is a TextView and the content view has a Context; any
        // other view is left untouched without an error.
        if (this.view != null && (this.view instanceof TextView) && contentView().getContext() != null) {
            ((TextView) this.view).setTextColor(color);
        }
        return this;
    }

    public QueryPlus textColor(int colorResId) {
        if (this.view != null && (this.view instanceof TextView) && contentView().getContext() != null) {
            ((TextView) this.view).setTextColor(ContextCompat.getColor(contentView().getContext(), colorResId));
        }
        return this;
    }

    @Override
    public QueryPlus text(CharSequence text) {
        super.text(text);
        return this;
    }

    @Override
    public QueryPlus text(int stringResId) {
        // Resolves the resource through the content view's Context; views that are not TextViews
        // are skipped.
        if (this.view != null && (this.view instanceof TextView) && contentView().getContext() != null) {
            ((TextView) this.view).setText(contentView().getContext().getString(stringResId));
        }
        return this;
    }

    public QueryPlus setBitmap(Bitmap bitmap) {
        if (this.view != null && (this.view instanceof ImageView)) {
            ((ImageView) this.view).setImageBitmap(bitmap);
        }
        return this;
    }

    public QueryPlus image(Context context, String url) {
        // Selections that are not ImageViews are ignored; the load is tied to the given context
        // through Glide.with.
        if (this.view instanceof ImageView) {
            Glide.with(context).load(url).into((ImageView) this.view);
        }
        return this;
    }

    public void clearRefCache() {
        this.viewRefCache.clear();
    }
}
