/*
 * Drives the native handlers a BridgeWebView exposes to a page, inside a started game activity.
 * setUp registers the general and storage handlers with a seed of lang=zh, and call() invokes a
 * handler as the page would and parses the script the bridge evaluates in reply. The tests cover
 * toasts, the clipboard, SDK and device data and error logging. They also cover storage with empty
 * and malformed input, and handlers that publish events, finish the activity and report page
 * progress.
 */
package com.zaldevel.snipe;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.galsavan.android.event.EventSubscribe;
import com.galsavan.android.fusion.FusionEventReceiver;
import com.galsavan.android.utils.LazyDevice;
import com.zaldevel.jsbridge.BridgeWebView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Device;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final Device device = new Device();
    private AppActivity activity;
    private BridgeWebView webView;
    private final List<String> events = new ArrayList<>();
    /**
     * Records events 2 and 3 as "id data" strings, so a test can check both their order and their
     * payload.
     */
    private final FusionEventReceiver receiver = new FusionEventReceiver() {
        @EventSubscribe(event = 2)
        void onParentEvent(String data) {
            events.add("2 " + data);
        }

        @EventSubscribe(event = 3)
        void onActivityEvent(String data) {
            events.add("3 " + data);
        }
    };

    @Before
    public void setUp() throws Exception {
        device.startServer();
        activity = device.startGame();
        webView = new BridgeWebView(activity);
        // The seed map supplies lang=zh, which later reads return even when the request offers
        // another default.
        JsStorageBridge<AppActivity> bridge = new JsStorageBridge<>(activity);
        bridge.registerHandlers(webView);
        HashMap<String, String> seed = new HashMap<>();
        seed.put("lang", "zh");
        bridge.registerStorageHandlers(webView, seed);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Calls the handler as the page does and returns the answer the page gets, or null.
     */
    private JSONObject call(String name, String data) throws Exception {
        // Keeps the last evaluated script, so that an unchanged script afterwards means the
        // handler sent no answer.
        String before = shadowOf((WebView) webView).getLastEvaluatedJavascript();
        webView.callHandler(name, data, "cb-" + name);
        // 50 ms of device steps let handlers that answer through the main looper run.
        device.waitUntil(() -> false, 50);
        String script = shadowOf((WebView) webView).getLastEvaluatedJavascript();
        if (script == null || script.equals(before)) {
            return null;
        }
        // The reply script is a function call whose arguments are the callback id and a JSON
        // string; wrapping them in brackets parses them as a JSON array, for example f("cb-toast",
        // "{...}") becomes ["cb-toast", "{...}"].
        JSONArray args = new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]");
        assertEquals("cb-" + name, args.getString(0));
        return new JSONObject(args.getString(1));
    }

    @Test
    public void thePagesCallsReachTheNativeHandlers() throws Exception {
        // Only the shown toast text is checked here, not the toast handler's answer.
        call("toast", "{\"text\":\"已复制\"}");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        assertTrue(call("copyToClipboard", "{\"copy\":\"CODE-42\"}").getBoolean("result"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        JSONObject version = call("getSDKVersion", "{}");
        assertEquals(1018, version.getInt("versioncode"));
        assertEquals("1.0.18", version.getString("versionname"));

        JSONObject parameters = call("getFusionParameters", "{}");
        assertEquals(1047, parameters.getInt("appid"));
        assertEquals(321, parameters.getInt("channel"));
        assertEquals("7", parameters.getString("zoneid"));

        JSONObject deviceInfo = call("getDeviceInfos", "{}");
        // The uuid must equal the device's own and have 36 characters, the length of a hyphenated
        // UUID.
        assertEquals(LazyDevice.getInstance().getDeviceUUID(), deviceInfo.getString("deviceuuid"));
        assertEquals(36, deviceInfo.getString("deviceuuid").length());

        JSONObject display = call("getDisplayInfos", "{}");
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, display.getInt("widthpixels"));

        // The handler answers code 0 and logs the page's data under its tag with the prefix shown.
        assertEquals(0, call("jsHandlerException", "{\"error\":\"x is undefined\"}").getInt("code"));
        assertTrue(Device.logged("JsHandlerExceptionHandler", "# >>> page error: {\"error\":\"x is undefined\"}"));
    }

    @Test
    public void theLocalStorageKeepsThePagesValues() throws Exception {
        // A stored value wins over the value in the request, which only serves as a default for
        // missing keys: theme is unset, so en comes back.
        assertEquals("zh", call("getLocalStorage", "{\"key\":\"lang\",\"value\":\"en\"}").getString("value"));
        assertEquals("en", call("getLocalStorage", "{\"key\":\"theme\",\"value\":\"en\"}").getString("value"));
        call("setLocalStorage", "{\"key\":\"theme\",\"value\":\"dark\"}");
        assertTrue(call("containsKey", "{\"key\":\"theme\"}").getBoolean("contains"));
        assertEquals("dark", call("getLocalStorage", "{\"key\":\"theme\"}").getString("value"));
        call("remove", "{\"key\":\"theme\"}");
        assertFalse(call("containsKey", "{\"key\":\"theme\"}").getBoolean("contains"));

        // An empty key is never stored, so containsKey reports false and get falls back to the
        // given default.
        call("setLocalStorage", "{\"key\":\"\",\"value\":\"lost\"}");
        assertFalse(call("containsKey", "{\"key\":\"\"}").getBoolean("contains"));
        assertEquals("fallback", call("getLocalStorage", "{\"key\":\"\",\"value\":\"fallback\"}").getString("value"));
        // Data that is not JSON gets an answer with an empty key and value, and remove with the
        // same data leaves lang in place.
        JSONObject broken = call("getLocalStorage", "lang");
        assertEquals("", broken.getString("key"));
        assertEquals("", broken.getString("value"));
        call("remove", "lang");
        assertEquals("zh", call("getLocalStorage", "{\"key\":\"lang\"}").getString("value"));
    }

    @Test
    public void activityHandlersPublishTheirEventsAndClose() throws Exception {
        webView.registerHandler("closeActivity", new com.zaldevel.snipe.handlers.CloseActivityHandler<>(activity));
        webView.registerHandler("activityEvent", new com.zaldevel.snipe.handlers.ActivityEventHandler<>(activity));

        // activityEvent answers code 0 and publishes its data as event 3; closeActivity then
        // publishes parentEventPara as event 2, echoes callbackContent and finishes the activity,
        // so events holds both entries in that order.
        assertEquals(0, call("activityEvent", "{\"page\":\"notice\"}").getInt("code"));
        JSONObject closed = call("closeActivity",
                "{\"close\":true,\"parentEvent\":true,\"parentEventPara\":\"refresh\",\"callbackContent\":\"bye\"}");
        assertEquals("bye", closed.getString("callbackContent"));
        assertEquals(List.of("3 {\"page\":\"notice\"}", "2 refresh"), events);
        assertTrue(activity.isFinishing());

        final List<Integer> progress = new ArrayList<>();
        ProgressChromeClient client = new ProgressChromeClient();
        client.setListener((view, value) -> progress.add(value));
        webView.setWebChromeClient(client);
        // The chrome client is fetched back through the shadow and called directly with 64, which
        // must reach the listener unchanged.
        shadowOf((WebView) webView).getWebChromeClient().onProgressChanged(webView, 64);
        assertEquals(List.of(64), progress);
    }
}
