// Stand-in for the WebRTC engine class com.baijiayun.RendererCommon (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import android.graphics.Matrix;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered(int width, int height);
        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
    /** Android's 3x3 matrix as a column-major 4x4 GL matrix. */
    public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return new float[] {v[0], v[3], 0, v[6], v[1], v[4], 0, v[7], 0, 0, 1, 0, v[2], v[5], 0, v[8]};
    }
}
