package com.baijiayun.groupclassui.global

import com.baijiayun.livecore.context.LiveRoom
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * What the professional room's windows share: the room, and the room's events by key.
 */
interface IRouter {
    fun getLiveRoom(): LiveRoom
    fun <T> getQueueByKey(key: EventKey, clazz: Class<T>): ConcurrentLinkedQueue<T>
    fun <T> getValueByKey(key: EventKey, clazz: Class<T>): T?
    fun <T> getValueByKey(key: EventKey, clazz: Class<T>, defaultValue: T): T
    fun setValueByKey(key: EventKey, value: Any?)
    fun getSubjectByKey(key: EventKey): Subject<Any>
}
