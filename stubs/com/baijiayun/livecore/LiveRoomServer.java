// Stand-in for the live-class server and the other users: what they send to the room entered last,
// as static calls the example's input can make ({"static": "com.baijiayun.livecore.LiveRoomServer", ...}).
package com.baijiayun.livecore;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPBranchHallInfo;
import com.baijiayun.livecore.models.LPBranchHallListInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveRoomServer {
    private static LPUserModel student(String name) {
        LPUserModel user = new LPUserModel();
        user.setUserId("student-" + name);
        user.setNumber("student-" + name);
        user.setName(name);
        user.setType(LPConstants.LPUserType.Student);
        return user;
    }

    /** The template of the rooms entered from now on: LIVE_WALL, DOUBLE_CAMERA or VIDEO. */
    public static void setTemplate(String template) {
        LiveSDK.template = LPConstants.TemplateType.valueOf(template);
    }

    /** The room type of the rooms entered from now on: Single, SmallGroup, OneOnOne or NewSmallGroup. */
    public static void setRoomType(String roomType) {
        LiveSDK.roomType = LPConstants.LPRoomType.valueOf(roomType);
    }

    /** A student of this name answers the roll call that is going. */
    public static void answerRollCall(String studentName) {
        LiveSDK.lastRoom.getToolBoxVM().answerRollCall(student(studentName));
    }

    /** A student of this name asks a question. */
    public static void askQuestion(String studentName, String content) {
        LiveSDK.lastRoom.getQaVM().receiveMessage(student(studentName), content);
    }

    /** The class's branch hall under one label: rooms given as "roomId:title", the first the main one. */
    public static void setBranchHall(String label, List<String> rooms) {
        List<LPBranchHallInfo> list = new ArrayList<>();
        for (String room : rooms) {
            String[] idAndTitle = room.split(":", 2);
            list.add(new LPBranchHallInfo(idAndTitle[0], idAndTitle.length > 1 ? idAndTitle[1] : idAndTitle[0], null, list.size()));
        }
        LiveSDK.lastRoom.getLiveEEVM().setBranchHallList(Collections.singletonList(new LPBranchHallListInfo(label, list)));
    }
}
