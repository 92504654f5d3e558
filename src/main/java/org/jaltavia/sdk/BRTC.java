/*
 * Keeps a single, lazily created BRTCEx behind the class lock, so creation and destruction never
 * overlap.
 */
package org.jaltavia.sdk;

import android.content.Context;

/**
 * Entry of the SDK: one shared instance per process.
 */
public abstract class BRTC {
    /**
     * Read and written only inside the two synchronized static methods.
     */
    private static BRTC sharedInstance;

    /** Creates the instance on the first call; later calls return it whatever the context. */
    public static synchronized BRTC sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new BRTCEx(context);
        }
        return sharedInstance;
    }

    /** Leaves the room if in one and releases the instance; the next sharedInstance makes a new one. */
    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            // Teardown runs before the field is cleared, so a concurrent sharedInstance call waits
            // on the lock and cannot get the instance that is being destroyed.
            sharedInstance.destroy();
            sharedInstance = null;
        }
    }

    protected abstract void destroy();
}
