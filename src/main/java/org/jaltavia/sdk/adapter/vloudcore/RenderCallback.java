/*
 * A callback that receives the width and height of the frames being rendered.
 */
package org.jaltavia.sdk.adapter.vloudcore;

public interface RenderCallback {
    void onFrameSize(int width, int height);
}
