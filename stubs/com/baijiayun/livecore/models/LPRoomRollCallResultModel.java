// Stand-in for the live-class core SDK: the result of a roll call, who answered and who did not.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPRoomRollCallResultModel {
    public List<User> ackList = new ArrayList<>();
    public List<User> nackList = new ArrayList<>();

    public static class User {
        public String userId;
        public String name;

        public User(String userId, String name) {
            this.userId = userId;
            this.name = name;
        }
    }
}
