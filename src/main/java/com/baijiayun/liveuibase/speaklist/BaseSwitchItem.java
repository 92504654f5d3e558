/*
 * Gives switchable items shared placement logic: each move sets status and posts the item on the
 * matching routerListener event, and the panels observing those events move its view. Full screen
 * is a flag laid over status, and switchPPTVideoSync trades places with routerListener.ppt.
 * Subclasses supply the view, the switchable type and the option dialog.
 */
package com.baijiayun.liveuibase.speaklist;

import android.view.View;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import kotlin.Pair;

/**
 * A speak-list item that switches between the speak list, the main video, the max screen and full
 * screen by posting itself to the room's router; the panels that observe it move its view.
 */
public abstract class BaseSwitchItem implements Switchable, SpeakItem {
    protected RouterViewModel routerListener;
    /**
     * None until the first move, and leaving full screen from None posts nothing.
     */
    protected SwitchableStatus status = SwitchableStatus.None;
    /**
     * Record unless a subclass changes it.
     */
    protected SpeakItemType itemType = SpeakItemType.Record;
    private boolean isInFullScreen;

    public BaseSwitchItem(RouterViewModel routerViewModel) {
        this.routerListener = routerViewModel;
    }

    /** A click on the item opens its option dialog. */
    protected void registerClickEvent(View view) {
        view.setOnClickListener(v -> showOptionDialog());
    }

    protected abstract void showOptionDialog();

    @Override
    public SpeakItemType getItemType() {
        return itemType;
    }

    @Override
    public SwitchableStatus getSwitchableStatus() {
        return status;
    }

    @Override
    public void setSwitchableStatus(SwitchableStatus status) {
        this.status = status;
    }

    @Override
    public boolean isPlaceholderItem() {
        return false;
    }

    @Override
    public boolean isInFullScreen() {
        return isInFullScreen;
    }

    /**
     * Full screen is shown over the status the item keeps; leaving it sends the item back to that
     * status's place.
     */
    @Override
    public void switchToFullScreen(boolean isFullScreen) {
        // Both the item's own flag and routerListener.isFullScreen change before the event is
        // posted.
        this.isInFullScreen = isFullScreen;
        routerListener.isFullScreen = isFullScreen;
        routerListener.switch2FullScreen.setValue(new Pair<>(isFullScreen, this));
        if (!isFullScreen) {
            switch (status) {
                case SpeakList:
                    switchToSpeakList();
                    break;
                case MainVideo:
                    switchToMainScreen();
                    break;
                case MaxScreen:
                    switchToMaxScreen();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void switchToMaxScreen() {
        status = SwitchableStatus.MaxScreen;
        routerListener.switch2MaxScreen.setValue(this);
    }

    @Override
    public void switchToMainScreen() {
        status = SwitchableStatus.MainVideo;
        routerListener.switch2MainVideo.setValue(this);
    }

    @Override
    public void switchToSpeakList() {
        status = SwitchableStatus.SpeakList;
        routerListener.switch2SpeakList.setValue(this);
    }

    @Override
    public void replaceVideoSync(Switchable switchable) {
        // A null item, or one outside max screen, makes this item the main video.
        if (switchable != null && switchable.getSwitchableStatus() == SwitchableStatus.MaxScreen) {
            switchToMaxScreen();
        } else {
            switchToMainScreen();
        }
    }

    /**
     * The item and the PPT trade places: an item in max screen goes back (a main item to the main
     * video, others to the speak list) and the PPT returns to max screen; otherwise the item takes
     * max screen and the PPT takes the item's place.
     */
    @Override
    public void switchPPTVideoSync() {
        // Nothing moves without a PPT on screen or while this item is in full screen.
        if (!canSwitchPPTAndMainVideo()) return;
        Switchable ppt = routerListener.ppt;
        if (status == SwitchableStatus.MaxScreen) {
            ppt.switchToMaxScreen();
            if (getSwitchableType() == SwitchableType.MainItem) switchToMainScreen();
            else switchToSpeakList();
        } else {
            // Status is saved before switchToMaxScreen overwrites it. Example: an item in the main
            // video takes max screen and the PPT takes the main video, while from the speak list
            // or None the PPT goes to the speak list.
            SwitchableStatus place = status;
            switchToMaxScreen();
            if (place == SwitchableStatus.MainVideo) ppt.switchToMainScreen();
            else ppt.switchToSpeakList();
        }
    }

    /** The PPT and this item can trade places when the room shows its PPT and the item is not full screen. */
    protected boolean canSwitchPPTAndMainVideo() {
        // A non-null getParent() is what counts as the PPT being shown.
        return routerListener.ppt != null && routerListener.ppt.getParent() != null && !isInFullScreen;
    }
}
