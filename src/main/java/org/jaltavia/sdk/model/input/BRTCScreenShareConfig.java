package org.jaltavia.sdk.model.input;

import android.view.View;

/** Screen sharing options. */
public class BRTCScreenShareConfig {
    /** Shown above other apps while the screen is shared; null shows nothing. */
    public View floatingView;
}
