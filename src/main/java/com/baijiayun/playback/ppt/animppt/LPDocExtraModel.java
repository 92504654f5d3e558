/*
 * Gson model of a document's display state: scroll offsets, fit mode, fullscreen flag, position,
 * step, scale, visibility and page. It also has a helper that parses its string-typed numeric
 * fields as floats.
 */
package com.baijiayun.playback.ppt.animppt;

import com.baijiayun.livebase.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

public class LPDocExtraModel extends LPDataModel{
    @SerializedName("scroll_top")
    public String scrollTop = "0";
    @SerializedName("scroll_left")
    public String scrollLeft = "0";
    @SerializedName("fit_way")
    public int fitWay;
    @SerializedName("fullscreen")
    public boolean fullscreen;
    @SerializedName("x")
    public float x;
    @SerializedName("y")
    public float y;
    @SerializedName("step")
    public int step;
    /**
     * Without a SerializedName annotation, Gson maps this field under its own name "scale". It is
     * kept as a string like the scroll offsets, so read it through getFloatValue.
     */
    public String scale = "1.0";
    @SerializedName("visible")
    public int visible;
    @SerializedName("page")
    public int page;
    /**
     * Also unannotated, so its JSON key is the field name itself.
     */
    public String docId;

    /**
     * Returns the parsed float, or defaultValue when parsing throws. For example, "abc" or null
     * gives defaultValue, while "1.5" gives 1.5f.
     */
    public static float getFloatValue(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
