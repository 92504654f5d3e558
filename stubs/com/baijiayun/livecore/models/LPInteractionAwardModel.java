// Stand-in for the live-class core SDK: an award given in the room, with every user's award count.
package com.baijiayun.livecore.models;

import java.util.Map;

public class LPInteractionAwardModel {
    /** True when replayed from the room's history rather than given just now. */
    public final boolean isFromCache;
    public final AwardValue value;

    public LPInteractionAwardModel(boolean isFromCache, String to, Map<String, AwardRecord> recordAward) {
        this.isFromCache = isFromCache;
        this.value = new AwardValue(to, recordAward);
    }

    public static class AwardValue {
        /** The awarded user's number, "-1" for none. */
        public final String to;
        public final Map<String, AwardRecord> recordAward;

        AwardValue(String to, Map<String, AwardRecord> recordAward) {
            this.to = to;
            this.recordAward = recordAward;
        }
    }

    public static class AwardRecord {
        public int count;
        public final String name;

        public AwardRecord(String name) {
            this.name = name;
        }
    }
}
