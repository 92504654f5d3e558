/*
 * Receives beauty settings: on or off, beauty and whiteness levels, and grayscale.
 */
package org.jaltavia.webrtc.sdk.video;

public interface IBeautyObserver {

    void onEnabled(boolean enabled);

    void onBeautyLevelUpdated(float level);

    void onWhitenessLevelupdated(float level);

    void onGrayscaleFilterEnabled(boolean enabled);
}
