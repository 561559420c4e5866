/*
 * Walks through each way a payment fails, reading every failure from the listener's pay-fail log
 * lines. The cases run in this order: paying before the SDK is initialized, paying before login,
 * paying at price 0 after login, sending a non-JSON order, and paying once the test server is
 * stopped. Each step relies on the state the earlier ones leave, so the steps cannot be reordered
 * freely.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.options.SplashActivity;
import com.galsavan.android.universal.platform.PlatformSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayErrorsTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Scans every log line under the listener's tag for a pay-fail entry that ends in reason. The
     * suffix match lets a short reason such as <1> match a longer message.
     */
    private static boolean failed(String reason) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FusionSDKListener")) {
            if (item.msg.startsWith("# >>> pay fail: ") && item.msg.endsWith(reason)) {
                return true;
            }
        }
        return false;
    }

    private boolean payFails(String order, String reason) throws Exception {
        SDKBridge.getInstance().pay(order);
        return device.waitUntil(() -> failed(reason), 10000);
    }

    @Test
    public void eachFailedStepIsReportedAsAFailedPayment() throws Exception {
        device.startServer();
        device.launch(SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));
        AppActivity activity = device.find(AppActivity.class);
        FusionSDK.getInstance().setSDKListener(new FusionSDKListener(activity));
        // Calls the platform pay directly with empty fields before any init. It fails at once, so
        // failed is asserted without waiting.
        new PlatformSDK().pay(activity, "1", "", "", "", "", new PaymentParameters());
        assertTrue(failed("SDK未初始化！"));

        device.startGame();
        assertTrue(payFails(PayTest.ORDER, "授权信息无效"));

        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));
        // A price of 0 still places the order with the server, which answers price invalid, and no
        // channel pay log ever appears.
        assertTrue(payFails(PayTest.ORDER.replace("1999", "0"), "price invalid<2>"));
        assertTrue(device.server.received().contains("pay/placeorder"));
        assertFalse(Device.logged("BrabeVel", "pay "));

        int requests = device.server.received().size();
        // A bare product name instead of an order JSON sends no request, so the server's request
        // count is unchanged after a one-second pause.
        SDKBridge.getInstance().pay("60钻石");
        device.waitUntil(() -> false, 1000);
        assertEquals(requests, device.server.received().size());

        device.server.stop();
        assertTrue(payFails(PayTest.ORDER, "<1>"));
    }
}
