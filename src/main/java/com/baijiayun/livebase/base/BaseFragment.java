/*
 * Base fragment whose onCreateView inflates the subclass layout, wraps it in $ and then calls
 * init. init therefore sees $ set but the fragment's getView still null.
 */
package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.bjyutils.query.QueryPlus;

/**
 * A fragment that inflates getLayoutId and offers the view query $ to init.
 */
public abstract class BaseFragment extends Fragment {
    /** Queries the fragment's view. */
    protected QueryPlus $;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = QueryPlus.with(view);
        // init gets only the saved state, so arguments must be read through getArguments.
        init(savedInstanceState);
        return view;
    }
}
