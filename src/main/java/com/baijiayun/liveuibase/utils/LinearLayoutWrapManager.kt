package com.baijiayun.liveuibase.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical list layout of the room's lists (online users, products).
 */
class LinearLayoutWrapManager(context: Context?) : LinearLayoutManager(context)
