// Stand-in for the live-class core SDK's room announcement: its text and an optional link.
package com.baijiayun.livecore.models.imodels;

public interface IAnnouncementModel {
    String getContent();

    String getLink();
}
