/*
 * Runnable walkthrough that drives the app's native side as React Native's JS would and prints
 * each result. It finds the toponAd module and the DramaWidget view manager among the packages
 * MainApplication registers. It then runs, in order: a reward preload and show, a blank reward
 * placement, a splash ad, a DramaWidget mount with its commands, and the protocol page with its JS
 * close. Every promise answer and every event the bridge receives is printed, so the output reads
 * as a transcript rather than assertions. The Robolectric clock is advanced by hand between steps.
 */
package com.minevex.tudou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.minevex.tudou.pangolin.drama.DramaWidgetManager;
import com.minevex.tudou.protocol.ProtocolActivity;
import com.minevex.tudou.topon.activity.RewardAdActivity;
import com.minevex.tudou.topon.activity.SplashAdActivity;
import com.minevex.tudou.topon.api.ToponAdFactoryModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The start: plays React Native's part (JS calls of toponAd and DramaWidget) and prints what comes
 * back. Run with mvn -q test -Dtest=ReactHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    /**
     * Prints the method name and first argument of any Promise call, so resolve and reject both
     * appear with their payload.
     */
    private final Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{Promise.class}, (proxy, method, args) -> {
                System.out.println("promise." + method.getName() + ": " + args[0]);
                return null;
            });

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // A plain resumed activity gives the React context a current activity before any module is
        // created.
        AppCompatActivity app = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JsBridgeStandIn js = new JsBridgeStandIn(app, true);
        // getPackages is protected on ReactNativeHost, so it is called by reflection to get
        // exactly the list the app hands React Native.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        ToponAdFactoryModule toponAd = null;
        DramaWidgetManager dramaWidget = null;
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(MainApplication.instance.getReactNativeHost())) {
            // As React Native does, asks lazy packages for a module or view manager by its name.
            List<NativeModule> modules = reactPackage instanceof TurboReactPackage
                    ? List.of() : reactPackage.createNativeModules(js.context);
            List<ViewManager> managers = reactPackage instanceof ViewManagerOnDemandReactPackage
                    ? List.of() : reactPackage.createViewManagers(js.context);
            for (NativeModule module : modules) {
                // A later module with the same name replaces an earlier match; a package without
                // one leaves the variable as it was, so both stay null if no package provides
                // them.
                toponAd = "toponAd".equals(module.getName()) ? (ToponAdFactoryModule) module : toponAd;
            }
            for (ViewManager manager : managers) {
                dramaWidget = "DramaWidget".equals(manager.getName()) ? (DramaWidgetManager) manager : dramaWidget;
            }
        }

        System.out.println("== toponAd.setRewardPreLoad([reward-a, reward-b])");
        toponAd.setRewardPreLoad(JavaOnlyArray.of("reward-a", "reward-b"));
        // Idling lets the two preloads run before the show is requested, as ToponAdTest does.
        JsBridgeStandIn.idle();
        System.out.println("== toponAd.startRewardAd(reward-a, false): watched 5 s, then Close");
        toponAd.startRewardAd("reward-a", false, promise);
        // startNext launches the RewardAdActivity that startRewardAd asked for; the next line
        // checks that the ad's text is on screen.
        Activity reward = JsBridgeStandIn.startNext(RewardAdActivity.class).get();
        System.out.println("shown: " + (JsBridgeStandIn.findByText(reward.getWindow().getDecorView(), "Ad reward-a") != null));
        // Five seconds of play come before Close, the same sequence that ToponAdTest expects to
        // end with show, reward and close all set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        JsBridgeStandIn.findByText(reward.getWindow().getDecorView(), "Close").performClick();
        System.out.println("== toponAd.startRewardAd(\"\", false)");
        // An empty placement id: ToponAdTest expects this to resolve with an error containing
        // "blank placement id" once the activity starts and the looper idles.
        toponAd.startRewardAd("", false, promise);
        JsBridgeStandIn.startNext(RewardAdActivity.class);
        JsBridgeStandIn.idle();
        System.out.println("== toponAd.startSplashAd(splash-a, title): up to its dismiss after 5 s");
        // startNext and the idle after it let the splash activity load the ad into its container;
        // the print then shows the app name label and whether the ad text is present.
        toponAd.startSplashAd("splash-a", "title");
        SplashAdActivity splash = JsBridgeStandIn.startNext(SplashAdActivity.class).get();
        JsBridgeStandIn.idle();
        System.out.println("splash: " + ((TextView) splash.findViewById(R.id.app_name)).getText()
                + ", ad shown: " + (JsBridgeStandIn.findByText(splash.findViewById(R.id.container), "Ad splash-a") != null));
        // Five more seconds reach the ad's dismiss, after which the splash should report the ad
        // finished and itself finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("splash ad finished: " + splash.isAdFinished() + ", splash closed: " + splash.isFinishing());

        System.out.println("== <DramaWidget drama={...} isBlock hideTitleBar/>, then its commands");
        String drama = "{\"id\":7,\"title\":\"Pilot\",\"coverImage\":\"c.png\",\"status\":1,\"total\":3,"
                + "\"index\":1,\"type\":\"romance\",\"desc\":\"d\",\"scriptName\":\"S\",\"scriptAuthor\":\"A\"}";
        // The props are what JS would pass: drama as a JSON string plus two flags. The React tag
        // 41 is also the argument of the create step.
        FrameLayout view = dramaWidget.createView(41, new ThemedReactContext(js.context, app),
                new ReactStylesDiffMap(JavaOnlyMap.of("drama", drama, "isBlock", true, "hideTitleBar", true)), null, null);
        app.setContentView(view);
        // Each step is a command name with an optional int argument, except isBlock, which is a
        // prop and goes through updateProperties.
        String[][] steps = {{"create", "41"}, {"isBlock", "false"}, {"currentDramaIndex", "2"}, {"userVisibleHint"}, {"destroy"}};
        for (String[] step : steps) {
            System.out.println("-- " + String.join(" ", step));
            if (step[0].equals("isBlock")) {
                dramaWidget.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("isBlock", false)));
            } else {
                JavaOnlyArray args = step.length > 1 ? JavaOnlyArray.of(Integer.parseInt(step[1])) : new JavaOnlyArray();
                // getCommandsMap maps command names to ids, and receiveCommand takes the id in
                // string form, hence the conversion.
                dramaWidget.receiveCommand(view, String.valueOf(dramaWidget.getCommandsMap().get(step[0])), args);
            }
            JsBridgeStandIn.idle();
        }

        System.out.println("== ProtocolActivity(title, url), then rightsAndroid.close()");
        File page = File.createTempFile("protocol", ".html");
        // The page's button calls rightsAndroid.close(). Robolectric's WebView does not run
        // scripts, so the registered interface is called directly further down.
        Files.writeString(page.toPath(), "<button onclick=\"rightsAndroid.close()\">OK</button>");
        Intent intent = new Intent(app, ProtocolActivity.class)
                .putExtra("title", "User agreement").putExtra("url", page.toURI().toString());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        WebView webView = (WebView) ((FrameLayout) protocol.findViewById(R.id.web_view_container)).getChildAt(0);
        System.out.println("title: " + ((TextView) protocol.findViewById(R.id.title)).getText()
                + ", loaded: " + shadowOf(webView).getLastLoadedUrl());
        ((ProtocolActivity.JsBridge) shadowOf(webView).getJavascriptInterface("rightsAndroid")).close();
        // Idling runs whatever close queued on the main looper before isFinishing is read.
        JsBridgeStandIn.idle();
        System.out.println("protocol closed: " + protocol.isFinishing());
    }
}
