/*
 * Runs at application start: it reads a custom domain and an X5-disable switch from manifest
 * meta-data and builds the player SDK with them, with video id encryption turned on.
 */
package com.baijiayun.uniplugin.videoplayer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baijiayun.BJYPlayerSDK;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class VideoPlayerAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        // 获取自定义域名和是否关闭x5
        String BJY_CUSTOM_DOMAIN = getStringValueFromMetaData(application, "BJY_CUSTOM_DOMAIN");
        boolean DISABLE_X5_SDK = getBooleanValueFromMetaData(application, "DISABLE_X5_SDK");
        // 初始化bjysdk
        new BJYPlayerSDK.Builder(application)
                .disableTbsSDK(DISABLE_X5_SDK)      // 关闭X5内核
                .setEncrypt(true)                   // 对视频id加密
                .setCustomDomain(BJY_CUSTOM_DOMAIN) // 自定义域名
                .build();
    }

    /**
     * 获取META_DATA中自定义的字符串值
     */
    public String getStringValueFromMetaData(Context context, String key) {
        String value;
        try {
            // With no meta-data in the manifest, metaData is null and the resulting exception
            // yields an empty string; a missing key alone yields null from getString.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        Log.d("bjyuni", "VideoPlayerAppProxy key=" + key + ", value=" + value);
        return value;
    }

    public boolean getBooleanValueFromMetaData(Context context, String key) {
        boolean value;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives false, and any exception, including absent meta-data, also gives
            // false.
            value = appInfo.metaData.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
            value = false;
        }
        Log.d("bjyuni", "LiveUIAppProxy key=" + key + ", value=" + value);
        return value;
    }

    @Override
    public void onSubProcessCreate(Application sonProcess) {

    }
}
