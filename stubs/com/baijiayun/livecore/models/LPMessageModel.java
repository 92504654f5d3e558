// Stand-in for the live-class core SDK: a chat message, or a Q&A question, of the room.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPMessageModel {
    public final IUserModel from;
    public final String content;

    public LPMessageModel(IUserModel from, String content) {
        this.from = from;
        this.content = content;
    }
}
