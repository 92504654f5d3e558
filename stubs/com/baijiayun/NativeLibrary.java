// Stand-in for the WebRTC engine class com.baijiayun.NativeLibrary (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

/** Loads the engine library if the machine has it; here it has not, so isLoaded() stays false. */
public class NativeLibrary {
    private static boolean loaded;
    public static class DefaultLoader {
        public boolean load(String name) {
            try {
                System.loadLibrary(name);
                return true;
            } catch (UnsatisfiedLinkError e) {
                return false;
            }
        }
    }
    public static synchronized void initialize(DefaultLoader loader, String libraryName) {
        if (!loaded) {
            loaded = loader.load(libraryName);
        }
    }
    public static synchronized boolean isLoaded() { return loaded; }
}
