// Stand-in for the live-class core SDK: one award kind the room offers (1 = enabled).
package com.baijiayun.livecore.models.launch;

public class LPAwardConfig {
    public int isEnable;

    public LPAwardConfig(int isEnable) {
        this.isEnable = isEnable;
    }
}
