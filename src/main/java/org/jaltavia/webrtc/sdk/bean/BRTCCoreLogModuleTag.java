/*
 * Names log modules, each but LM_UNKNOWN with its own bit value so tags can be OR-ed into one
 * mask, plus a bracketed label for log prefixes; combine builds the mask and toHumanReading builds
 * the prefix text.
 */
package org.jaltavia.webrtc.sdk.bean;

public enum BRTCCoreLogModuleTag {
    /**
     * 未知
     */
    LM_UNKNOWN(0, "[UNKNOWN]"),
    /**
     * API调用
     */
    LM_APICALL(1, "[APICALL]"),
    /**
     * AudioDevice
     */
    LM_ADM(1 << 1, "[ADM]"),
    /**
     * VideoDevice
     */
    LM_VDM(1 << 2, "[VDM]"),
    /**
     * 信令
     */
    LM_SIGNAL(1 << 3, "[SIGNAL]"),
    /**
     * 数据通道
     */
    LM_DATACHANNEL(1 << 4, "[DATA]"),
    /**
     * 加房
     */
    LM_JOIN(1 << 5, "[JOIN]"),
    /**
     * 本地音视频
     */
    LM_LOCAL(1 << 6, "[LOCAL]"),
    /**
     * 远端音视频
     */
    LM_REMOTE(1 << 7, "[REMOTE]"),
    /**
     * 事件回调
     */
    LM_EVENT(1 << 8, "[EVENT]"),
    /**
     * 音视频对象
     */
    LM_OBJECT(1 << 9, "[OBJECT]"),
    /**
     * 编解码
     */
    LM_CODEC(1 << 10, "[CODEC]"),
    /**
     * 体验类
     */
    LM_QOE(1 << 11, "[QOE]"),
    /**
     * 通话类
     */
    LM_APM(1 << 12, "[APM]");

    private final int value;
    private final String name;

    BRTCCoreLogModuleTag(int value, String name) {
        this.value = value;
        this.name = name;
    }


    /**
     * 获取枚举值
     */
    public int getValue() {
        return value;
    }

    /**
     * 获取枚举名称
     */
    public String getName() {
        return name;
    }

    /**
     * 将多个枚举值合并成一个整数
     */
    public static int combine(BRTCCoreLogModuleTag... tags) {
        // Empty input yields 0 and LM_UNKNOWN adds nothing; duplicates are harmless since OR is
        // idempotent, e.g. combine(LM_ADM, LM_SIGNAL) is 2 | 8 = 10.
        int combinedValue = 0;
        for (BRTCCoreLogModuleTag tag : tags) {
            combinedValue |= tag.getValue();
        }
        return combinedValue;
    }

    public static String toHumanReading(BRTCCoreLogModuleTag... tags) {
        // Labels are concatenated in argument order with no dedup, then the platform tag closes
        // the group, e.g. LM_JOIN, LM_LOCAL gives ([JOIN][LOCAL][PLATFORM]) and no tags give
        // ([PLATFORM]).
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (BRTCCoreLogModuleTag tag : tags) {
            builder.append(tag.getName());
        }
        builder.append("[PLATFORM])");

        return builder.toString();
    }
}
