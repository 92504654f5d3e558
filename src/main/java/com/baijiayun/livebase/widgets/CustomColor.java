/*
 * Carries ten colour strings as public mutable fields with no parsing, defaults or checks, so each
 * reader handles null or empty values itself.
 */
package com.baijiayun.livebase.widgets;

/**
 * A partner's custom room colours ("#rrggbb"); an empty one keeps the theme's colour.
 */
public class CustomColor {
    public String windowBgColor;
    public String brandContainerColor;
    public String roomBgColor;
    public String blackboardColor;
    public String bottomMenuTextColor;
    public String mainTextColor;
    public String assistantTextColor;
    public String negativeBgColor;
    public String negativeTextColor;
    public String positiveTextColor;
}
