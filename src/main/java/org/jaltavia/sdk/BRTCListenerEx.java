/*
 * Extends BRTCListener with optional callbacks for stream-control failure, room sync, user query
 * and user-list paging. Each body is empty, so a subclass overrides only what it needs.
 */
package org.jaltavia.sdk;

public abstract class BRTCListenerEx extends BRTCListener
{

    public void onControlStreamFailed(String userId, int streamType, int opCode, boolean isMuted) {
    }

    /**
     * 加入房间时回调，全量回调拿到房间全部用户信息,而且只会回调一次
     */
    public void onRoomSynced(String roomId) {
    }

    /**
     * 用户信息通过请求方式拿到
     * @param roomToken RTC 服务信息
     * @param userIds 指定检索用户
     */
    public void onQueryUser(String roomToken, String[] userIds, String[] nicknames) {
    }

    public void onUserListPageNotify(boolean hasMore) {
    }
}
