/*
 * Extends the toolbox browser window so a screen-share stream from the user named in the web page
 * info is played inside the browser area. At construction it subscribes to new media publishes,
 * merged with the extra streams of users already active, so a share already running is also
 * caught. Matching streams arrive on the main thread at handleExtStream, which builds or removes a
 * video view inside rlContentContainer. closeWebPage removes the view, and onDestroy releases it
 * and the subscription.
 */
package com.baijiayun.groupclassui.window.toolbox.browser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.video.VideoContainerWindow;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.toolbox.browser.BrowserWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BrowserWindow2 extends BrowserWindow {

    private boolean isMediaPublish = false;
    private VideoContainerWindow videoWindowWrapper;
    /**
     * Held so onDestroy can end the subscription started in the constructor.
     */
    private Disposable disposableOfMediaPublish;

    public BrowserWindow2(Context context) {
        super(context);
        // routerListener must already be set when the superclass constructor returns, because
        // subscribe uses it at once.
        subscribe();
    }

    private void subscribe() {
        // Takes a snapshot of current speakers' extra streams, so a share published before this
        // window existed is still handled.
        Observable<IMediaModel> initObservable = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfActiveUsers()
                .flatMap(Observable::fromIterable)
                .filter(iUserModel -> iUserModel.getExtraStreams() != null)
                .flatMap(iUserModel -> Observable.fromIterable(iUserModel.getExtraStreams()));
        disposableOfMediaPublish = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMediaPublish()
                .mergeWith(initObservable)
                .filter(mediaModel -> routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo() != null)
                .filter(mediaModel -> TextUtils.equals(mediaModel.getUser().getNumber(), routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo().id))
                .filter(mediaModel -> {
                    if (routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo().isOpenStatus()) {
                        return routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo().isScreenShare && mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare;
                    }
                    return mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleExtStream);
    }

    private void handleExtStream(IMediaModel iMediaModel) {
        // Without a RouterListener context there is no router, and the stream is ignored.
        IRouter router = null;
        if (context instanceof RouterListener) {
            router = ((RouterListener) context).getRouter();
        }
        if (router != null) {
            if (iMediaModel.isVideoOn() &&
                    router.getLiveRoom().getToolBoxVM().getWebPageInfo() != null &&
                    router.getLiveRoom().getToolBoxVM().getWebPageInfo().isOpenStatus()) {
                // Announces the media id on CloseDuplicateStream before showing it here.
                router.getSubjectByKey(EventKey.CloseDuplicateStream).onNext(iMediaModel.getMediaId());
                isMediaPublish = true;
                // Any earlier wrapper is removed and destroyed, so at most one video view lives in
                // the container.
                if (videoWindowWrapper != null) {
                    rlContentContainer.removeView(videoWindowWrapper.getView());
                    videoWindowWrapper.onDestroy();
                }
                VideoWindow videoWindow = VideoWindow.newInstance(context, router);
                videoWindow.setAspectRatio(LPConstants.LPAspectRatio.Fit);
                videoWindow.setBottomVisibility(View.GONE);
                videoWindowWrapper = new VideoContainerWindow(context, videoWindow, false);
                videoWindowWrapper.initMediaModel(iMediaModel);
                videoWindowWrapper.getVideoWindow().changeVideoState(iMediaModel);
                rlContentContainer.addView(videoWindowWrapper.getView());
            } else {
                // The wrapper is passed the new state and its view is removed, but the wrapper
                // itself is kept until the next replacement or onDestroy.
                isMediaPublish = false;
                if (videoWindowWrapper != null) {
                    if (videoWindowWrapper.getVideoWindow() != null) {
                        videoWindowWrapper.getVideoWindow().changeVideoState(iMediaModel);
                    }
                    rlContentContainer.removeView(videoWindowWrapper.getView());
                }
            }
        }
    }

    public boolean isMediaPublish() {
        return isMediaPublish;
    }

    @Override
    protected void closeWebPage() {
        super.closeWebPage();
        isMediaPublish = false;
        if (videoWindowWrapper != null) {
            rlContentContainer.removeView(videoWindowWrapper.getView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoWindowWrapper != null) {
            videoWindowWrapper.onDestroy();
        }
        RxUtils.dispose(disposableOfMediaPublish);
    }
}
