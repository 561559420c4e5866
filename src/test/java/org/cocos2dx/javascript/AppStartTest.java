/*
 * Checks the app's start: the SDK points at the local server on 18461, its database exists and
 * netcore accepts requests before any activity runs, and launching the splash opens the game
 * activity and finishes the splash.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.options.SplashActivity;
import com.sydevo.android.netcore.NetcoreClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void launcherOpensTheGameAfterTheSplash() throws Exception {
        assertEquals("http://127.0.0.1:18461/", FusionSDK.getInstance().getFusionUrl());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("fusion_sdk.db").exists());
        assertTrue(NetcoreClient.getInstance().asyncGet("http://127.0.0.1:1/") > 0);

        SplashActivity splash = device.launch(SplashActivity.class);
        // Device.waitUntil steps the looper, which is what turns the splash's started intent into
        // a running AppActivity.
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));
        assertTrue(splash.isFinishing());
        assertNotNull(device.find(AppActivity.class));
    }
}
