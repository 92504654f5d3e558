package com.baijiayun.liveuibase.utils

/**
 * A steady avatar colour for a user: the hue comes from the user's number, so the same user always
 * gets the same colour.
 */
object ColorUtil {
    /** The colour as HSV components, for Color.HSVToColor. */
    @JvmStatic
    fun getColor(number: String?): FloatArray =
        floatArrayOf(((number?.hashCode() ?: 0) and 0x7fffffff) % 360f, 0.6f, 0.9f)
}
