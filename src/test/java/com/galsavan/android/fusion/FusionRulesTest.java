/*
 * Robolectric tests of three behaviours of the fusion SDK. They cover event delivery to annotated
 * subscriber methods, YSDKHelper's check for a second activity instance, and cancelling a pending
 * network call by its group. The network test points the API client at a local socket that accepts
 * but never answers, so the call stays pending until it is cancelled.
 */
package com.galsavan.android.fusion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.event.EventPublisher;
import com.galsavan.android.event.EventSubscribe;
import com.galsavan.android.fusion.api.ApiClient;
import com.galsavan.android.fusion.model.ConfigureRequest;
import com.galsavan.android.fusion.options.YSDKHelper;
import com.galsavan.android.fusion.open.network.SequenceNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FusionRulesTest {

    /**
     * The first test publishes right after constructing a Recorder, with no other registration
     * step, so it relies on construction to subscribe it.
     */
    static class Recorder extends FusionEventReceiver {
        final List<String> heard = new ArrayList<>();

        @EventSubscribe(event = 4101)
        void onText(String text) {
            heard.add("text " + text);
        }

        /**
         * Two methods share event 4101 with different parameter counts; the test expects both to
         * run on each publish, with a missing extra passed as null.
         */
        @EventSubscribe(event = 4101)
        void onTextAndNumber(String text, Integer number) {
            heard.add("both " + text + " " + number);
        }

        @EventSubscribe(event = 4102)
        void onOther() {
            heard.add("other");
        }
    }

    @Test
    public void eventsReachTheSubscribedMethodsWithTheirExtras() {
        Recorder recorder = new Recorder();
        EventPublisher.getInstance().publish(4101, "a");
        EventPublisher.getInstance().publish(4101, "b", 2);
        // 4103 has no subscriber, so it adds nothing and the count stays at four.
        EventPublisher.getInstance().publish(4103, "c");
        assertEquals(4, recorder.heard.size());
        // containsAll checks contents but not order, so the two methods for one event may run in
        // either order.
        assertTrue(recorder.heard.containsAll(List.of("text a", "both a null", "text b", "both b 2")));
        EventPublisher.getInstance().publish(4102);
        // Index 4 checks that the parameterless 4102 handler ran after the four earlier entries.
        assertEquals("other", recorder.heard.get(4));
    }

    @Test
    public void aSplashRecreatedAfterTheFirstIsDestroyedIsNoDuplicate() {
        ActivityController<Activity> splash = Robolectric.buildActivity(Activity.class).setup();
        // The first activity checked is not a different one, but a second live instance is.
        assertFalse(YSDKHelper.isDifferentActivity(splash.get()));
        assertTrue(YSDKHelper.isDifferentActivity(Robolectric.buildActivity(Activity.class).setup().get()));
        // recreate destroys the first instance and builds a new one, which splash.get now returns;
        // the test expects that new instance to count as no duplicate.
        splash.recreate();
        assertFalse(YSDKHelper.isDifferentActivity(splash.get()));
    }

    @Test
    public void cancellingTheGroupCancelsThePendingCall() throws Exception {
        // Port 0 lets the OS pick a free port. The server socket never writes, so the request can
        // only end by cancellation or timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            ApiClient.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            final List<String> heard = new ArrayList<>();
            int sequence = SequenceNumber.getInstance().getSequenceNumber();
            // The sequence is added to the configure group before the request, so cancelling that
            // group reaches this call.
            SequenceNumber.getInstance().addSequenceNumber(sequence, SequenceNumber.GROUP_CONFIGURE_REQUEST);
            ApiClient.request(RuntimeEnvironment.getApplication(), sequence,
                    new ConfigureRequest("1047", "key", "321", "1018", ""), new NetworkListener() {
                        @Override
                        public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                            heard.add("finish");
                        }

                        @Override
                        public void onError(int sequenceNumber, int code, String message, Bundle extras) {
                            heard.add("error " + message);
                        }
                    });
            // Accepting first makes sure the request is actually in flight before it is cancelled.
            try (Socket client = silent.accept()) {
                assertFalse(SequenceNumber.getInstance().isCancelledCall(sequence));
                SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_CONFIGURE_REQUEST);
                assertTrue(SequenceNumber.getInstance().isCancelledCall(sequence));
                // Bounds the read below to five seconds; if the connection is never closed, the
                // read throws and fails the test instead of hanging.
                client.setSoTimeout(5000);
                while (client.getInputStream().read() >= 0) {
                    // The request's bytes, until the cancelled call closes the connection.
                }
            }
            // Gives the client's background thread time to post any callback before the main
            // looper runs.
            Thread.sleep(300);
            // Runs the tasks queued on the paused main looper, so that any callback posted there
            // has run before the check that neither onFinish nor onError fired.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertTrue(heard.isEmpty());
        }
    }
}
