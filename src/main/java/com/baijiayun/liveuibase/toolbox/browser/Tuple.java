/*
 * The value may be null; the holder itself never is.
 */
package com.baijiayun.liveuibase.toolbox.browser;

/**
 * One value, to pass through a subject of objects.
 */
public class Tuple<T> {
    public final T value;

    public Tuple(T value) {
        this.value = value;
    }
}
