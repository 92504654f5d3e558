package com.baijiayun.groupclassui.global

/**
 * Implemented by the professional room: gives its windows the router.
 */
interface RouterListener {
    fun getRouter(): IRouter
}
