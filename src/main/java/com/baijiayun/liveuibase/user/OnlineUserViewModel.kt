/*
 * Wraps the room's online-user model for list screens. It subscribes when constructed, copies each
 * received user list into onlineUserList and turns each media publish into a bare notifyUserList
 * signal. count, getUser and loadMore read from or ask the room's model directly.
 */
package com.baijiayun.liveuibase.user

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The room's online users, loaded page by page, for the user lists.
 */
class OnlineUserViewModel(private val liveRoom: LiveRoom) : BaseViewModel() {
    /** The users loaded so far, on each new page or user change. */
    val onlineUserList = MutableLiveData<List<IUserModel>>()
    /** A change that the list shows without new users: someone started or stopped speaking. */
    val notifyUserList = MutableLiveData<Unit>()

    /**
     * Read from the room's model on each access, not from the loaded list's size.
     */
    val count: Int get() = liveRoom.onlineUserVM.userCount

    init {
        subscribe()
    }

    /**
     * Both streams switch to the main thread because LiveData.value may only be set there.
     */
    override fun subscribe() {
        liveRoom.onlineUserVM.observableOfOnlineUser.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposingObserver<List<IUserModel>>() {
                override fun onNext(t: List<IUserModel>) {
                    onlineUserList.value = t
                }
            })
        liveRoom.speakQueueVM.observableOfMediaPublish.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposingObserver<Any>() {
                override fun onNext(t: Any) {
                    notifyUserList.value = Unit
                }
            })
    }

    fun getUser(position: Int): IUserModel? = liveRoom.onlineUserVM.getUser(position)

    /** Asks for the next page of users. */
    fun loadMore() {
        liveRoom.onlineUserVM.loadMoreUser()
    }
}
