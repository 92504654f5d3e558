// Stand-in for the live-class core SDK's product search reply.
package com.baijiayun.livecore.models;

import java.util.List;

public class LPLiveProductSearchModel {
    public final List<LPLiveProductModel> productModels;

    public LPLiveProductSearchModel(List<LPLiveProductModel> productModels) {
        this.productModels = productModels;
    }
}
