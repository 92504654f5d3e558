// Stand-in for the live core SDK's model of the room's shared web page: its address, whether it
// is open, and whether it shows the screen share of the user whose number is its id.
package com.baijiayun.livecore.models;

public class LPWebPageInfoModel {
    public String id;
    public String url;
    public boolean isScreenShare;
    public boolean openStatus;

    public boolean isOpenStatus() {
        return openStatus;
    }
}
