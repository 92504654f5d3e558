/*
 * Checks the rule functions in BaseUtilsKt against LiveRooms built from only a user type and a
 * group. Each test changes one input at a time on the same room (admin auth, mock live, group,
 * roll-call flags, partner config) and reads the rule again. Each assertion therefore sees every
 * change made before it, and reordering steps changes what is tested.
 */
package com.baijiayun.liveuibase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAdminAuthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The room rules the panels share: who may start the class and call the roll, and the video definitions offered. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    /**
     * Group 0 is the whole class. Any other group number makes the user a group member, which the
     * rules treat differently.
     */
    private static LiveRoom room(LPConstants.LPUserType type, int group) {
        LPUserModel user = new LPUserModel();
        user.setType(type);
        user.setGroup(group);
        return new LiveRoom(1, user);
    }

    @Test
    public void onlyTeachersAndEntitledWholeClassAssistantsStartTheClass() {
        assertTrue(BaseUtilsKt.enableStartClass(room(LPConstants.LPUserType.Teacher, 0)));
        assertFalse(BaseUtilsKt.enableStartClass(room(LPConstants.LPUserType.Student, 0)));
        LiveRoom assistant = room(LPConstants.LPUserType.Assistant, 0);
        assertFalse(BaseUtilsKt.enableStartClass(assistant));
        // An assistant needs classStartEnd in its admin auth to start the class. Even with it, a
        // mock live room turns the right off again.
        LPAdminAuthModel auth = new LPAdminAuthModel();
        auth.classStartEnd = true;
        assistant.setAdminAuth(auth);
        assertTrue(BaseUtilsKt.enableStartClass(assistant));
        assistant.getRoomInfo().isMockLive = true;
        assertFalse(BaseUtilsKt.enableStartClass(assistant));
        // The same auth gives a group assistant (group 2) no right to start.
        LiveRoom groupAssistant = room(LPConstants.LPUserType.Assistant, 2);
        groupAssistant.setAdminAuth(auth);
        assertFalse(BaseUtilsKt.enableStartClass(groupAssistant));
    }

    @Test
    public void assistantRollCallMovesTheRollCallToGroupAdminsInNewGroupLives() {
        LiveRoom teacher = room(LPConstants.LPUserType.Teacher, 0);
        LiveRoom groupAssistant = room(LPConstants.LPUserType.Assistant, 3);
        assertTrue(BaseUtilsKt.enableRollCall(teacher));
        // newGroupLive 1 with assistant roll call on moves the roll call from the teacher to the
        // group assistant.
        for (LiveRoom room : Arrays.asList(teacher, groupAssistant)) {
            room.getRoomInfo().newGroupLive = 1;
            room.getToolBoxVM().setEnableAssistantRollCall(true);
        }
        assertFalse(BaseUtilsKt.enableRollCall(teacher));
        assertTrue(BaseUtilsKt.enableRollCall(groupAssistant));
        // A null room is accepted and gives false.
        assertFalse(BaseUtilsKt.enableRollCall(null));
    }

    @Test
    public void the720DefinitionNeedsThePartnerOrASmallGroupRoom() {
        LiveRoom room = room(LPConstants.LPUserType.Student, 0);
        // Without the partner's 720p support a student gets these four definitions in this order.
        assertEquals(Arrays.asList(LPConstants.LPResolutionType.LOW, LPConstants.LPResolutionType._360,
                LPConstants.LPResolutionType.HIGH, LPConstants.LPResolutionType._540), BaseUtilsKt.getResolutionList(room));
        room.getPartnerConfig().support720p = true;
        // With support720p set, the overload taking a context returns five.
        assertEquals(5, BaseUtilsKt.getResolutionList(RuntimeEnvironment.getApplication(), room).size());
    }
}
