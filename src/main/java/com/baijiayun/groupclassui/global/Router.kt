package com.baijiayun.groupclassui.global

import com.baijiayun.livecore.context.LiveRoom
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The professional room's router: the room, and a queue, a value and a subject per key.
 */
class Router(private val liveRoom: () -> LiveRoom) : IRouter {
    private val queues = ConcurrentHashMap<EventKey, ConcurrentLinkedQueue<Any>>()
    private val values = ConcurrentHashMap<EventKey, Any>()
    private val subjects = ConcurrentHashMap<EventKey, Subject<Any>>()

    override fun getLiveRoom(): LiveRoom = liveRoom()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getQueueByKey(key: EventKey, clazz: Class<T>): ConcurrentLinkedQueue<T> =
        queues.getOrPut(key) { ConcurrentLinkedQueue() } as ConcurrentLinkedQueue<T>

    override fun <T> getValueByKey(key: EventKey, clazz: Class<T>): T? = values[key]?.let { clazz.cast(it) }

    override fun <T> getValueByKey(key: EventKey, clazz: Class<T>, defaultValue: T): T = getValueByKey(key, clazz) ?: defaultValue

    override fun setValueByKey(key: EventKey, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    override fun getSubjectByKey(key: EventKey): Subject<Any> =
        subjects.getOrPut(key) { PublishSubject.create<Any>().toSerialized() }
}
