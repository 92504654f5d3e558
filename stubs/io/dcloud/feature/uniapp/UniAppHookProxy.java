// Stand-in for the uni-app host: the hook a plug-in registers; the host calls it as the app process starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
