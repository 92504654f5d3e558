// Stand-in for the WebRTC engine class com.baijiayun.Size (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class Size {
    public int width;
    public int height;
    public Size(int width, int height) { this.width = width; this.height = height; }
    public void setSize(int width, int height) { this.width = width; this.height = height; }
    @Override public boolean equals(Object other) {
        return other instanceof Size && ((Size) other).width == width && ((Size) other).height == height;
    }
    @Override public int hashCode() { return 65537 * width + height; }
    @Override public String toString() { return width + "x" + height; }
}
