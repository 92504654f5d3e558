/*
 * Uni-app application hook that configures LiveSDK from manifest meta-data when the host
 * application is created. It reads three entries into static LiveSDK fields and then calls
 * LiveSDK.init. Each lookup logs the key and the value it got under the "bjyuni" tag.
 */
package com.baijiayun.uniplugin.liveui;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baijiayun.livecore.LiveSDK;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class LiveUIAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        // All three static fields are assigned here so their values are set before LiveSDK.init is
        // called on the next lines.
        LiveSDK.disableTbsSDK = getBooleanValueFromMetaData(application,"DISABLE_X5_SDK");
        LiveSDK.WX_PAY_APP_ID = getStringValueFromMetaData(application,"WECHAT_PAY_APP_ID");
        LiveSDK.customEnvironmentPrefix = getStringValueFromMetaData(application,"BJY_CUSTOM_DOMAIN");
        LiveSDK.init(application);
    }
    /**
     * Returns "" if the package lookup throws or the manifest has no meta-data bundle (the
     * NullPointerException is caught). Returns null if the bundle exists but lacks the key, since
     * Bundle.getString gives null for a missing mapping.
     */
    public String getStringValueFromMetaData(Context context, String key) {
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("bjyuni", "LiveUIAppProxy key=" + key + ", value=" + value);
        return value;
    }

    /**
     * Returns false both when the key is absent and when the lookup throws.
     */
    public boolean getBooleanValueFromMetaData(Context context, String key) {
        boolean value = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getBoolean(key,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("bjyuni", "LiveUIAppProxy key=" + key + ", value=" + value);
        return value;
    }

    /**
     * Sub-processes get no LiveSDK setup.
     */
    @Override
    public void onSubProcessCreate(Application application) {
    }
}
