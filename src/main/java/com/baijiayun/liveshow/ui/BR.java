/*
 * Holds the int ids that name binding variables, _all and user, which DataBinderMapperImpl maps to
 * their names.
 */
package com.baijiayun.liveshow.ui;

/**
 * Data-binding variable ids of this module; the values are those of the app-level table in
 * com.baijiayun.uniplugin.liveui.DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;

  public static final int user = 8;
}
