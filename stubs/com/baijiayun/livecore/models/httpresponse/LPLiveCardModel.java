// Stand-in for the live-class core SDK's info card of a sell room: type "0" is a picture card,
// any other type links to a page.
package com.baijiayun.livecore.models.httpresponse;

import java.io.Serializable;

public class LPLiveCardModel implements Serializable {
    public String name;
    public String desc;
    public String img;
    public String type;
    public String link;
}
