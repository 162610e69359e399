/*
 * Test helper that gives native modules and view managers a React context with no JS engine behind
 * it. Every CatalystInstance call is answered by a dynamic proxy that returns the queue
 * configuration, the event emitter, or an empty value. Events sent toward JS collect in events,
 * newest last, where last(prefix) looks them up. The static helpers drive Robolectric: idle
 * advances the paused main looper, startNext launches the activity the app requested, and
 * findByText searches a view tree.
 */
package com.minevex.tudou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's JS side: a React context on MainApplication whose CatalystInstance
 * is a proxy; the JS event emitter records each event as "name data" (and prints it when asked).
 */
public class JsBridgeStandIn {
    public final ReactApplicationContext context = new ReactApplicationContext(MainApplication.instance);
    public final List<String> events = new ArrayList<>();

    public JsBridgeStandIn(Activity activity, boolean print) {
        SoLoader.setInTestMode();
        // Frames come only as the clock moves, as on a display, not back to back: DramaWidget's
        // layout callback posts itself again each frame.
        ShadowChoreographer.setPaused(true);
        Object queues = ReactQueueConfigurationImpl.create(
                ReactQueueConfigurationSpec.createDefault(), e -> { throw new RuntimeException(e); });
        Object emitter = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class}, (proxy, method, args) -> {
                    // args[0] is the event name and args[1] its payload, as passed to emit; last()
                    // matches prefixes against this joined string.
                    String event = args[0] + " " + args[1];
                    events.add(event);
                    if (print) {
                        System.out.println("event: " + event);
                    }
                    return null;
                });
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReactQueueConfiguration":
                            return queues;
                        case "getJSModule":
                            return emitter;
                        default:
                            // Methods returning a primitive boolean get false, since returning
                            // null for a primitive return type would throw; every other method
                            // gets null.
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        // Resuming the host makes this activity the context's current activity for modules that
        // need one.
        context.onHostResume(activity);
    }

    /** Runs what is queued on the main looper, as the UI queue thread would, and the next frame. */
    public static void idle() {
        // The step is a fixed 20 ms, so tasks posted with longer delays stay queued until a test
        // advances the clock further, as the five-second waits do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Starts the activity that the app last asked Android to start, as Android would. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Idles first so a startActivity posted from a callback has run. getNextStartedActivity
        // consumes a recorded intent, and a mismatch throws with that intent in the message.
        idle();
        Intent intent = shadowOf(MainApplication.instance).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new IllegalStateException("started " + intent);
        }
        // setup() takes the activity through create, start, resume and visible, as a normal launch
        // would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static View findByText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches. The
        // search is depth-first and returns the first match in child order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String last(String prefix) {
        // Scans from the end so the most recent matching event wins; returns null when none
        // matches.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).startsWith(prefix)) {
                return events.get(i);
            }
        }
        return null;
    }
}
