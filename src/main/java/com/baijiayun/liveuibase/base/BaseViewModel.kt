/*
 * Holds one CompositeDisposable for every stream a subclass subscribes to in subscribe.
 * unSubscribe clears it, and onCleared calls unSubscribe, so the streams end with the view model.
 * An override of unSubscribe has to call super, or the disposables stay live.
 */
package com.baijiayun.liveuibase.base

import androidx.lifecycle.ViewModel
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A room view model that subscribes to the room's streams and disposes them when it is cleared.
 */
abstract class BaseViewModel : ViewModel() {
    protected val compositeDisposable = CompositeDisposable()

    abstract fun subscribe()

    open fun unSubscribe() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        unSubscribe()
    }

    /**
     * An observer whose subscription this view model disposes; errors and completion end it quietly.
     */
    abstract inner class DisposingObserver<T> : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
        }

        override fun onError(e: Throwable) {
            // Errors are only printed; RxJava ends the stream after onError, so nothing more
            // arrives.
            e.printStackTrace()
        }

        override fun onComplete() {
        }
    }
}
