package com.baijiayun.liveshow.ui;

/**
 * The data-binding mapper of this module, which has no data-binding layouts yet.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
