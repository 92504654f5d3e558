package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import com.baijiayun.bjyutils.kt.UtilsKt;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposable;

public class RxUtils {

    /** Disposes a subscription that may be null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Emits the view's id on each click while subscribed; subscribe on the main thread. */
    public static Observable<Integer> clicks(View view) {
        return new Observable<Integer>() {
            @Override
            protected void subscribeActual(Observer<? super Integer> observer) {
                if (!UtilsKt.checkMainThread(observer)) {
                    return;
                }
                MainThreadDisposable disposable = new MainThreadDisposable() {
                    @Override
                    protected void onDispose() {
                        view.setOnClickListener(null);
                    }
                };
                observer.onSubscribe(disposable);
                view.setOnClickListener(v -> {
                    if (!disposable.isDisposed()) observer.onNext(v.getId());
                });
            }
        };
    }
}
