// Stand-in for the live-class core SDK: the study-room mode of a room (students studying by
// themselves), off unless the server turns it on.
package com.baijiayun.livecore.viewmodels;

public class StudyRoomVM {
    private boolean studyRoom;

    public boolean isStudyRoom() {
        return studyRoom;
    }

    /** Server side: the room becomes a study room or stops being one. */
    public void setStudyRoom(boolean studyRoom) {
        this.studyRoom = studyRoom;
    }
}
