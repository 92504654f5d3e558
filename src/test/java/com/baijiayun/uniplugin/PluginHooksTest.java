/*
 * Checks that UniHost.runHooks copies manifest meta-data into the static options of LiveSDK and
 * BJYPlayerSDK. setUp builds a page activity and a host. Each test then sets the page's meta-data,
 * runs the liveui and videoplayer hooks, and reads the static fields back. The three tests cover
 * full meta-data, an empty bundle and no bundle at all, because these give different defaults.
 */
package com.baijiayun.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.uniplugin.host.UniHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host runs each plug-in's registered hooks class as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class PluginHooksTest {
    private Activity page;
    private UniHost host;

    @Before
    public void setUp() {
        // A plain AppCompatActivity, set up through its lifecycle, serves as the uni-app page that
        // the host wraps.
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host = new UniHost(page);
    }

    @Test
    public void manifestMetaDataReachesTheSdkOptions() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putBoolean("DISABLE_X5_SDK", true);
        metaData.putString("WECHAT_PAY_APP_ID", "wx-app");
        metaData.putString("BJY_CUSTOM_DOMAIN", "school");
        UniHost.setMetaData(page, metaData);

        // The hooks are run by plug-in name: liveui fills LiveSDK and videoplayer fills
        // BJYPlayerSDK.
        host.runHooks("liveui");
        assertTrue(LiveSDK.disableTbsSDK);
        assertEquals("wx-app", LiveSDK.WX_PAY_APP_ID);
        assertEquals("school", LiveSDK.customEnvironmentPrefix);
        // The hooks hand LiveSDK the application, not the page activity.
        assertSame(RuntimeEnvironment.getApplication(), LiveSDK.context);

        host.runHooks("videoplayer");
        assertTrue(BJYPlayerSDK.disableTbsSDK);
        // encrypt comes out true although no meta-data key sets it.
        assertTrue(BJYPlayerSDK.encrypt);
        assertEquals("school", BJYPlayerSDK.customDomain);
    }

    @Test
    public void aMissingKeyGivesNullAndFalse() throws Exception {
        // In an empty bundle, absent string keys read as null and absent booleans read as false.
        UniHost.setMetaData(page, new Bundle());
        host.runHooks("liveui");
        host.runHooks("videoplayer");
        assertFalse(LiveSDK.disableTbsSDK);
        assertNull(LiveSDK.WX_PAY_APP_ID);
        assertNull(LiveSDK.customEnvironmentPrefix);
        assertFalse(BJYPlayerSDK.disableTbsSDK);
        assertNull(BJYPlayerSDK.customDomain);
    }

    @Test
    public void noMetaDataAtAllGivesEmptyStrings() throws Exception {
        // With no bundle at all, the strings come out as empty strings, not null, unlike the
        // empty-bundle case.
        UniHost.setMetaData(page, null);
        host.runHooks("liveui");
        host.runHooks("videoplayer");
        assertFalse(LiveSDK.disableTbsSDK);
        assertEquals("", LiveSDK.WX_PAY_APP_ID);
        assertEquals("", LiveSDK.customEnvironmentPrefix);
        assertEquals("", BJYPlayerSDK.customDomain);
    }
}
