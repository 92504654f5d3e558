// Stand-in for the WebRTC engine class com.baijiayun.EglBase (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

/** An EGL context holder; no EGL here. */
public class EglBase {
    public interface Context { }
    public static final int[] CONFIG_PLAIN = new int[0];
    private final Context context = new Context() { };
    /**
     * Makes no EGL display or context in this stub, unlike WebRTC, which creates both.
     */
    public static EglBase createEgl14(int[] configAttributes, String name) { return new EglBase(); }
    public static EglBase createEgl10(int[] configAttributes) { return new EglBase(); }
    public Context getEglBaseContext() { return context; }
    public void release() { }
}
