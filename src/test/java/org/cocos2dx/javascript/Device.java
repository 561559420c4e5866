/*
 * Runs the app's screens under Robolectric by polling. step advances the main looper 10 ms, turns
 * the next started intent into a running activity (or, when it names no component, into an entry
 * of sent), advances animations and tears down finishing activities. waitUntil repeats step until
 * a condition holds or time runs out; launch, find and startGame build on it, and running is the
 * list they share. The static helpers read ShadowLog to see what reached the game through the
 * engine bridge or was logged under a tag, while startServer and stop own the FusionServer on
 * PORT.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fusionserver.FusionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part around the app under Robolectric: it starts the activities the app asks
 * for, finishes those that finish, lets time pass on the main looper, and runs the fusion server
 * stand-in at the configured URL.
 */
public class Device {
    /**
     * The port of the app's configured fusion URL, as AppStartTest checks.
     */
    public static final int PORT = 18461;
    public static final String APP_KEY = "6ff3cc77e7b334c2d15c71f9943fb6de";
    /**
     * Controllers of the activities currently open, in the order they opened; step removes each
     * one once its activity finishes.
     */
    public final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    public FusionServer server;
    /**
     * Intents the app sent to other apps (the system installer, for one).
     */
    public final List<Intent> sent = new ArrayList<>();

    public FusionServer startServer() throws Exception {
        return startServer(null);
    }

    /**
     * The fusion server, offering this APK as version 1.1.0 (code 2) when it is given.
     */
    public FusionServer startServer(java.io.File apk) throws Exception {
        // Zone id 7 is what WebBridgeTest reads back as zoneid.
        server = new FusionServer(PORT, APP_KEY, "7", "华东一区");
        if (apk != null) {
            // UpgradeTest reads the version name and the notes back from the dialog.
            server.offerUpgrade(apk, 2, "1.1.0", "修复已知问题", false);
        }
        server.start();
        return server;
    }

    /**
     * Does nothing when no server was started.
     */
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * One step of the phone: 10 ms pass on the main looper, started activities open, finished ones
     * close.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void step() {
        // Advancing the looper first lets posted work run, and possibly start an activity, before
        // the started-activity queue is checked.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent without a component is aimed at another app, such as the installer, so it is
        // recorded rather than opened.
        if (intent != null && intent.getComponent() == null) {
            sent.add(intent);
        } else if (intent != null) {
            try {
                // The activity is built with the started intent, so it sees that intent's data and
                // extras.
                Class clazz = Class.forName(intent.getComponent().getClassName());
                System.out.println("[screen] " + clazz.getSimpleName() + " opens");
                running.add(Robolectric.buildActivity(clazz, intent).setup());
            } catch (ClassNotFoundException e) {
                // An activity class that cannot be loaded fails the step with
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
        // Iterates over a copy because finished controllers are removed from running inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            render(controller.get().getWindow().getDecorView());
            // The controller drives pause, stop and destroy here for an activity that only marked
            // itself finishing.
            if (controller.get().isFinishing()) {
                System.out.println("[screen] " + controller.get().getClass().getSimpleName() + " closes");
                controller.pause().stop().destroy();
                running.remove(controller);
            }
        }
    }

    /**
     * What the display does for a frame: each view's animation advances to the current time.
     */
    private static void render(View view) {
        // Advances each attached animation to the current uptime so it can reach its end, and
        // clears it from the view once it has ended.
        Animation animation = view.getAnimation();
        if (animation != null) {
            // An animation must be initialized with the view and parent sizes before its first
            // getTransformation.
            if (!animation.isInitialized()) {
                View parent = (View) view.getParent();
                animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
            }
            animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
            if (animation.hasEnded()) {
                view.clearAnimation();
            }
        }
        // Recurses depth first through every child of a ViewGroup.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                render(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Checks the condition before each step, so a condition that is already true returns at once
     * without stepping; false comes back only after the deadline, so waitUntil(() -> false, 500)
     * just lets about 500 ms of steps run.
     */
    public boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
            // The real sleep gives other threads, such as the server's, time to work between
            // steps.
            Thread.sleep(5);
        }
        return true;
    }

    /**
     * The launcher opens the game, and the game's SDK init completes.
     */
    public AppActivity startGame() throws Exception {
        launch(com.galsavan.android.fusion.options.SplashActivity.class);
        waitUntil(() -> find(AppActivity.class) != null, 10000);
        // Init is called once the AppActivity wait ends, and the result of that wait is not
        // checked here.
        SDKBridge.getInstance().init();
        if (!waitUntil(() -> gameReceived("JD_ON_RESULT"), 15000)) {
            throw new AssertionError("init did not complete");
        }
        return find(AppActivity.class);
    }

    /**
     * The messages with this action that reached the game, as their data's JSON.
     */
    public static List<org.json.JSONObject> gameData(String action) {
        List<org.json.JSONObject> data = new ArrayList<>();
        try {
            for (String message : gameMessages()) {
                // Takes each message to hold a call whose second argument, after the first ', "',
                // is a JSON string literal up to the last ')'. Parsing it inside brackets
                // unescapes it into the outer JSON with action and data, and data is itself a JSON
                // string that is parsed again.
                String literal = message.substring(message.indexOf(", \"") + 2, message.lastIndexOf(')'));
                org.json.JSONObject outer = new org.json.JSONObject(new org.json.JSONArray("[" + literal + "]").getString(0));
                if (outer.getString("action").equals(action)) {
                    data.add(new org.json.JSONObject(outer.getString("data")));
                }
            }
        } catch (org.json.JSONException e) {
            // A message in any other shape fails the call rather than being skipped.
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * True when any message logged so far under the tag starts with the given text.
     */
    public static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    public <T extends Activity> T launch(Class<T> clazz) {
        System.out.println("[screen] " + clazz.getSimpleName() + " opens");
        // setup() runs create, start and resume, so the returned activity is already resumed when
        // launch returns.
        ActivityController<T> controller = Robolectric.buildActivity(clazz).setup();
        running.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> clazz) {
        for (ActivityController<? extends Activity> controller : running) {
            if (clazz.isInstance(controller.get())) {
                return (T) controller.get();
            }
        }
        return null;
    }

    /**
     * The messages that reached the game, as the engine's bridge received them.
     */
    public static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        // Messages logged under the engine bridge's tag, in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean gameReceived(String action) {
        for (String message : gameMessages()) {
            // Matches the action inside the message's escaped JSON text, where quotes appear
            // backslash-escaped, as in \"action\":\"JD_ON_RESULT\".
            if (message.contains("\\\"action\\\":\\\"" + action + "\\\"")) {
                return true;
            }
        }
        return false;
    }
}
