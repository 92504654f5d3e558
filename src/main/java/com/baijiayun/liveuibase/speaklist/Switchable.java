/*
 * Callers read a tile's type and status to choose a placement, then call the matching switch
 * method. replaceVideoSync and switchPPTVideoSync trade places with another tile or the PPT, and
 * isPlaceholderItem marks placeholder tiles.
 */
package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/**
 * A view that moves between the speak list, the main video, the max screen and full screen.
 */
public interface Switchable {
    View getView();

    String getIdentity();

    SwitchableType getSwitchableType();

    SwitchableStatus getSwitchableStatus();

    void setSwitchableStatus(SwitchableStatus status);

    boolean isPlaceholderItem();

    boolean isInFullScreen();

    void switchToFullScreen(boolean isFullScreen);

    void switchToMaxScreen();

    void switchToMainScreen();

    void switchToSpeakList();

    /** Takes the place of the given switchable. */
    void replaceVideoSync(Switchable switchable);

    /** Swaps this item with the PPT. */
    void switchPPTVideoSync();
}
