// Stand-in for the live-class core SDK: the local camera preview surface (renders nothing here).
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.livebase.context.LPConstants;

public class LPCameraView extends SurfaceView {
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;

    public LPCameraView(Context context) {
        super(context);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
