/*
 * A single question views can ask: whether the camera in use faces the front.
 */
package org.jaltavia.sdk.adapter.vloudcore;

/** State of the adapter that views read. */
public interface InnerStateProvider {
    boolean isFrontCamera();
}
