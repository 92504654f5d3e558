/*
 * Holds a gallery-saving helper built as a cold Observable, so nothing downloads until it is
 * subscribed.
 */
package com.baijiayun.livebase.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.baijiayun.livebase.R;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Helpers of the room screens.
 */
public class LiveBaseUtils {
    /**
     * Downloads the picture and saves it to the gallery; emits whether it was saved, on the main
     * thread, after a toast saying so.
     */
    public static Observable<Boolean> savePictureToGallery(Activity activity, String url) {
        if (activity == null) {
            // Without an activity it emits false at once, with no toast.
            return Observable.just(false);
        }
        return Observable.fromCallable(() -> {
                    // submit().get() blocks until the bitmap loads, which is why the work runs on
                    // the io scheduler.
                    Bitmap bitmap = Glide.with(activity).asBitmap().load(url).submit().get();
                    // A null insertImage result counts as not saved, and onErrorReturnItem turns
                    // any thrown error into false.
                    return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "picture", null) != null;
                })
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(saved -> Toast.makeText(activity, saved ? R.string.live_picture_saved : R.string.live_picture_save_failed, Toast.LENGTH_SHORT).show());
    }
}
