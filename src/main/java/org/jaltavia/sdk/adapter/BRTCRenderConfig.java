package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCDef;

/**
 * Display settings for a video view: fill mode, rotation and mirroring.
 */
public interface BRTCRenderConfig {

    /**
     * 设置SDK渲染模式
     * @param mode 画面填充或适应视图
     */
    void setRenderMode(BRTCDef.BRTCVideoFillMode mode);

    /**
     * 设置画面方向
     * @param rotation 旋转角度
     */
    void setRenderRotation(BRTCDef.BRTCVideoRotation rotation);

    /**
     * 设置本地画面镜像和编码传输镜像
     *
     * @param localMirror 是否对本地预览视频进行镜像处理
     * @param encodeMirror 是否对编码前的视频进行镜像处理（Android端有效）
     */
    void setMirror(boolean localMirror, boolean encodeMirror);

}
