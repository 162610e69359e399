/*
 * Robolectric tests of the toponAd module's reward and splash ads. Each test builds the module
 * from ToponReactPackage with a React context and calls it as JS would. It launches the requested
 * activity through JsBridgeStandIn.startNext and plays the ad through by clicking its on-screen
 * buttons and advancing the clock. Reward results come back as JSON strings on a recording promise
 * and are checked for show, reward, close, click and error fields. The splash tests check that the
 * activity finishes at the right moment.
 */
package com.minevex.tudou.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.Promise;
import com.minevex.tudou.JsBridgeStandIn;
import com.minevex.tudou.MainApplication;
import com.minevex.tudou.R;
import com.minevex.tudou.topon.activity.RewardAdActivity;
import com.minevex.tudou.topon.activity.SplashAdActivity;
import com.minevex.tudou.topon.api.ToponAdFactoryModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToponAdTest {

    private ToponAdFactoryModule toponAd;
    /**
     * Holds the first argument of every Promise call in order, resolve and reject alike.
     */
    private final List<Object> resolved = new ArrayList<>();
    private final Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{Promise.class}, (proxy, method, args) -> resolved.add(args[0]));

    @Before
    public void setUp() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JsBridgeStandIn bridge = new JsBridgeStandIn(host, false);
        // The first native module of ToponReactPackage is taken to be toponAd.
        toponAd = (ToponAdFactoryModule) new ToponReactPackage().createNativeModules(bridge.context).get(0);
    }

    private JSONObject result() {
        // Idles first so answers posted to the main looper arrive, then requires exactly one; a
        // test that expects another must clear resolved first.
        JsBridgeStandIn.idle();
        assertEquals(1, resolved.size());
        return JSON.parseObject((String) resolved.get(0));
    }

    @Test
    public void preloadedRewardAdShowsAndResolvesShowRewardClose() {
        toponAd.setRewardPreLoad(JavaOnlyArray.of("reward-a"));
        // The idle lets the preload run before the show is requested.
        JsBridgeStandIn.idle();
        toponAd.startRewardAd("reward-a", false, promise);
        RewardAdActivity activity = JsBridgeStandIn.startNext(RewardAdActivity.class).get();
        View root = activity.getWindow().getDecorView();
        assertTrue(JsBridgeStandIn.findByText(root, "Ad reward-a").isShown());
        // Five seconds of play come before Close, and the test expects reward to be set by then;
        // click stays false because the ad itself is never clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        JsBridgeStandIn.findByText(root, "Close").performClick();
        JSONObject result = result();
        assertTrue(result.getBooleanValue("show") && result.getBooleanValue("reward") && result.getBooleanValue("close"));
        assertFalse(result.getBooleanValue("click"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankOrLimitedRewardAdResolvesWithError() {
        // An empty placement still opens the activity, which then resolves with an error naming
        // the blank placement id and finishes.
        toponAd.startRewardAd("", false, promise);
        RewardAdActivity activity = JsBridgeStandIn.startNext(RewardAdActivity.class).get();
        JsBridgeStandIn.idle();
        JSONObject result = result();
        assertTrue(result.getBooleanValue("isError") && result.getString("error").contains("blank placement id"));
        assertTrue(activity.isFinishing());

        // Cleared because result() requires exactly one answer.
        resolved.clear();
        // isLimit true resolves straight away with error "limit", and no activity intent is
        // recorded.
        toponAd.startRewardAd("reward-a", true, promise);
        assertEquals("limit", result().getString("error"));
        assertNull(shadowOf(MainApplication.instance).getNextStartedActivity());
    }

    @Test
    public void splashAdShowsOverAppIconAndNameAndSkipCloses() {
        toponAd.startSplashAd("splash-a", "title");
        SplashAdActivity activity = JsBridgeStandIn.startNext(SplashAdActivity.class).get();
        // The splash shows the app's name and icon from resources beneath the ad.
        assertEquals(MainApplication.instance.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.app_icon)).getDrawable() != null);
        JsBridgeStandIn.idle();
        FrameLayout container = activity.findViewById(R.id.container);
        assertTrue(JsBridgeStandIn.findByText(container, "Ad splash-a").isShown());
        // Clicking Skip marks the ad finished and closes the splash.
        JsBridgeStandIn.findByText(container, "Skip").performClick();
        assertTrue(activity.isAdFinished() && activity.isFinishing());
    }

    @Test
    public void splashClosesWithoutAdAndOnReturn() {
        // An empty placement id yields no ad, and after idling the splash finishes itself.
        toponAd.startSplashAd("", "title");
        SplashAdActivity activity = JsBridgeStandIn.startNext(SplashAdActivity.class).get();
        JsBridgeStandIn.idle();
        assertTrue(activity.isFinishing());

        toponAd.startSplashAd("splash-a", "title");
        ActivityController<SplashAdActivity> controller = JsBridgeStandIn.startNext(SplashAdActivity.class);
        // While stopped the splash must stay open; coming back to it through restart, start and
        // resume closes it.
        controller.pause().stop();
        assertFalse(controller.get().isFinishing());
        controller.restart().start().resume();
        assertTrue(controller.get().isFinishing());
    }
}
