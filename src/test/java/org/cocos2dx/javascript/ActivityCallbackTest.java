/*
 * Checks that the callback registered with FusionSDK hears the game activity's lifecycle in order.
 * A full setup, a new intent, then pause, stop and destroy must produce exactly create, start,
 * resume, newIntent, pause, stop, destroy. The methods this run does not drive, such as result,
 * permissions, configuration, restart and back, must stay silent.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.iface.IActivityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallbackTest {

    @Test
    public void theCallbackHearsTheGameActivitysLifecycle() {
        final List<String> heard = new ArrayList<>();
        FusionSDK.getInstance().setActivityCallback(new IActivityCallback() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode); }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { heard.add("permissions"); }
            public void onNewIntent(Intent intent) { heard.add("newIntent"); }
            public void onConfigurationChanged(Configuration newConfig) { heard.add("configuration"); }
            public void onCreate() { heard.add("create"); }
            public void onStart() { heard.add("start"); }
            public void onRestart() { heard.add("restart"); }
            public void onResume() { heard.add("resume"); }
            public void onPause() { heard.add("pause"); }
            public void onStop() { heard.add("stop"); }
            public void onDestroy() { heard.add("destroy"); }
            public void onBackPressed() { heard.add("back"); }
        });
        // setup() runs create, start and resume, and each later call adds one entry, so any extra
        // or repeated forwarding breaks the exact list.
        Robolectric.buildActivity(AppActivity.class).setup().newIntent(new Intent()).pause().stop().destroy();
        assertEquals(List.of("create", "start", "resume", "newIntent", "pause", "stop", "destroy"), heard);
    }
}
