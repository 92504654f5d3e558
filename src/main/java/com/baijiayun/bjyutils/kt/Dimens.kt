package com.baijiayun.bjyutils.kt

/** dp to px, as functions (Java reads the dp properties as UtilsKt.getDp). */
fun getDp(value: Int): Int = value.dp

fun getDp(value: Float): Float = value.dp

@JvmName("toDp")
fun Int.getDp(): Int = this.dp
