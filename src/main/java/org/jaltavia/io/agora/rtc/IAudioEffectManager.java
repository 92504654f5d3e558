package org.jaltavia.io.agora.rtc;

/** The audio mixing calls of the engine; the engine implements them itself. */
public interface IAudioEffectManager {
}
