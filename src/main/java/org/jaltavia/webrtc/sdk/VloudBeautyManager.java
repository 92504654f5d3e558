/*
 * Keeps beauty-filter state (an enabled flag plus beauty and whiteness levels) and pushes every
 * change to the registered IBeautyObserver instances. A new observer is sent the current state
 * when it registers. Levels start at the UNSET_FLOAT_VALUE sentinel and the setters clamp to [0,
 * 1], so a stored level is either the sentinel or within that range. It also carries a Handler and
 * a YuvConverter, which it only stores and returns for other code.
 */
package org.jaltavia.webrtc.sdk;

import android.os.Handler;

import com.baijiayun.YuvConverter;

import java.util.ArrayList;
import java.util.List;

import org.jaltavia.webrtc.sdk.video.IBeautyObserver;

public class VloudBeautyManager {

    /**
     * Sentinel meaning a level was never set; because the setters clamp to [0, 1], no level that
     * has been set can equal -1.
     */
    public static final float UNSET_FLOAT_VALUE = -1f;

    private boolean enabled;
    private float whitenessLevel = UNSET_FLOAT_VALUE;
    private float beautyLevel = UNSET_FLOAT_VALUE;
    private Handler toI420Handler;
    private List<IBeautyObserver> observers = new ArrayList<>();
    private YuvConverter yuvConverter;

    public void setI420Handler(Handler toI420Handler) {
        this.toI420Handler = toI420Handler;
    }

    public Handler getI420Handler() {
        return toI420Handler;
    }

    public void setYuvConverter(YuvConverter yuvConverter){
        this.yuvConverter = yuvConverter;
    }

    public YuvConverter getYuvConverter() {
        return this.yuvConverter;
    }

    public void addObserver(IBeautyObserver observer) {
        observers.add(observer);
        // Replays the current state so a late observer matches earlier ones: enabled is always
        // sent, and each level only if it differs from the sentinel under Float.compare.
        observer.onEnabled(enabled);
        if (Float.compare(beautyLevel, UNSET_FLOAT_VALUE) != 0) {
            observer.onBeautyLevelUpdated(beautyLevel);
        }
        if (Float.compare(whitenessLevel, UNSET_FLOAT_VALUE) != 0) {
            observer.onWhitenessLevelupdated(whitenessLevel);
        }

    }

    public void removeObserver(IBeautyObserver observer) {
        observers.remove(observer);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public float getWhitenessLevel() {
        return whitenessLevel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (IBeautyObserver observer : observers) {
            observer.onEnabled(enabled);
        }
    }


    /***
     * 设置美颜强度
     *
     * @param level 美颜强度，值范围 [0-1]，1代表最强
     */
    public void setBeautyLevel(float level) {
        // Clamps before storing and notifying, e.g. 1.4 becomes 1 and -0.2 becomes 0; a NaN passes
        // through Math.max and Math.min unchanged as NaN.
        level = Math.min(1, Math.max(0, level));
        beautyLevel = level;
        for (IBeautyObserver observer : observers) {
            observer.onBeautyLevelUpdated(level);
        }
    }


    /***
     * 设置美白强度
     *
     * @param level 美白强度，值范围 [0-1]，1代表最强
     */
    public void setWhitenessLevel(float level) {
        level = Math.min(1, Math.max(0, level));
        whitenessLevel = level;
        for (IBeautyObserver observer : observers) {
            observer.onWhitenessLevelupdated(level);

        }
    }


    /***
     * 开启灰度化渲染
     *
     * @param enable true 表示开启
     */
    public void enableGrayscaleFilter(boolean enable) {
        // The grayscale choice is not stored, so observers added later do not receive it from
        // addObserver.
        for (IBeautyObserver observer : observers) {
            observer.onGrayscaleFilterEnabled(enable);
        }
    }
}
