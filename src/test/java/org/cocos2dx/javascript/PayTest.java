/*
 * Checks that a logged-in payment reaches the server's place-order call and then the channel. By
 * default the channel answers unpaid, so the listener logs a failure and the game gets no
 * JD_ON_PAY_RESULT. The test then sets the channel's private static billingPaid flag through
 * reflection. The next payment succeeds, and the game receives the success text in extension.
 */
package org.cocos2dx.javascript;

import com.brabevel.yysdk.BrabeVel;
import com.galsavan.android.fusion.FusionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Shared with PayErrorsTest. The price is given in the smallest unit: 1999 becomes 19.99 in
     * the channel log below.
     */
    static final String ORDER = "{\"productId\":\"gem60\",\"productName\":\"60钻石\",\"productDesc\":\"\",\"price\":\"1999\","
            + "\"serverID\":\"s1\",\"serverName\":\"一服\",\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"3\","
            + "\"vip\":\"1\",\"extension\":\"cp-ext\"}";
    private final Device device = new Device();
    /**
     * Saved so that tearDown can restore the default locale this test changes.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        device.stop();
    }

    @Test
    public void aPaymentReachesTheChannelWhichAnswersUnpaid() throws Exception {
        device.startServer();
        device.startGame();
        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));

        // A German default locale writes decimals with a comma. The expected 19.99 in the channel
        // log therefore shows the amount is formatted the same under any default locale.
        Locale.setDefault(Locale.GERMANY);
        SDKBridge.getInstance().pay(ORDER);
        assertTrue(device.waitUntil(() -> Device.logged("FusionSDKListener", "# >>> pay fail: 支付失败"), 10000));
        Map<String, String> order = device.server.lastFields("pay/placeorder");
        assertEquals(FusionSDK.getInstance().getFusionToken().getUKey(), order.get("ukey"));
        assertEquals("1999", order.get("price"));
        assertEquals("60钻石", order.get("productdesc"));
        assertEquals("7", order.get("zoneid"));
        assertEquals(17, order.get("cporderid").length());
        String orderId = "1047321" + order.get("orderid");
        assertTrue(Device.logged("BrabeVel", "pay 19.99 for 60钻石 (gem60) order " + orderId));
        // The app log shows the same 19.99 rounded to 20.
        assertTrue(Device.logged("AppLog", "purchase 60钻石 (gem60) x1 20¥ via local false"));
        assertFalse(Device.gameReceived("JD_ON_PAY_RESULT"));

        Field paid = BrabeVel.class.getDeclaredField("billingPaid");
        paid.setAccessible(true);
        paid.set(null, true);
        SDKBridge.getInstance().pay(ORDER);
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_PAY_RESULT"), 10000));
        assertEquals("支付成功", Device.gameData("JD_ON_PAY_RESULT").get(0).getString("extension"));
    }
}
