/*
 * Plain room settings that the adapter keeps for its whole life. The text fields start empty
 * rather than null, and the role starts as anchor. The engine type is fixed to VLOUD, the enum's
 * only value, and has no setter.
 */
package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCDef;

/** The room the adapter enters, filled from the enter-room parameters. */
public class BRTCRoomConfig {
    /** The engine under the adapter. */
    public enum EngineType {
        VLOUD(0);

        private final int engineIndex;

        EngineType(int engineIndex) {
            this.engineIndex = engineIndex;
        }

        public int getEngineIndex() {
            return engineIndex;
        }
    }

    public String appId = "";
    public String roomId = "";
    public String userId = "";
    public String sign = "";
    public BRTCDef.BRTCRoleType role = BRTCDef.BRTCRoleType.BRTCRoleAnchor;
    private final EngineType engineType = EngineType.VLOUD;

    public EngineType getEngineType() {
        return engineType;
    }
}
