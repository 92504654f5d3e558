package com.baijiayun.bjyutils.drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * Builds a shape drawable: fill, corner radii (px) and stroke.
 */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    private var solidColor = Color.TRANSPARENT
    private var solidColorStateList: ColorStateList? = null
    /** top-left, top-right, bottom-right, bottom-left */
    private val radii = IntArray(4)
    private var strokeWidth = 0
    private var strokeColor = Color.TRANSPARENT

    fun rectangle() = apply { shape = GradientDrawable.RECTANGLE }

    fun solidColor(color: Int) = apply { solidColor = color }

    fun solidColorStateList(colorStateList: ColorStateList) = apply { solidColorStateList = colorStateList }

    fun cornerRadius(radius: Int) = cornerRadii(radius, radius, radius, radius)

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        radii[0] = topLeft
        radii[1] = topRight
        radii[2] = bottomRight
        radii[3] = bottomLeft
    }

    fun topLeftRadius(radius: Int) = apply { radii[0] = radius }

    fun topRightRadius(radius: Int) = apply { radii[1] = radius }

    fun strokeWidth(width: Int) = apply { strokeWidth = width }

    fun strokeColor(color: Int) = apply { strokeColor = color }

    fun build(): GradientDrawable = GradientDrawable().apply {
        shape = this@DrawableBuilder.shape
        val stateList = solidColorStateList
        if (stateList != null) color = stateList else setColor(solidColor)
        cornerRadii = radii.flatMap { listOf(it.toFloat(), it.toFloat()) }.toFloatArray()
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }
}
