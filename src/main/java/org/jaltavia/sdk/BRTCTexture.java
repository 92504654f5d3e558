/*
 * Holds a texture id with its EGL context, in either its EGL10 or its EGL14 form.
 */
package org.jaltavia.sdk;

/** An OpenGL texture and the context it belongs to. */
public class BRTCTexture {
    public int textureId;
    public javax.microedition.khronos.egl.EGLContext eglContext10;
    public android.opengl.EGLContext eglContext14;
}
