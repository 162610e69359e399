/*
 * A React Native module named "toponAd" that lets JavaScript preload and show reward ads and start
 * splash ads. Each method moves its work onto the UI queue thread before calling the
 * RewardAdManager or SplashAdManager singleton. startRewardAd resolves its JavaScript promise with
 * the AdResult serialized as a JSON string.
 */
package com.minevex.tudou.topon.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.minevex.tudou.MainApplication;

import java.util.HashSet;
import java.util.Set;

import admanager.RewardAdManager;
import admanager.SplashAdManager;

public class ToponAdFactoryModule extends ReactContextBaseJavaModule {
    private static String TAG = "ToponAdFactoryModule";
    private ReactApplicationContext context;

    public ToponAdFactoryModule(ReactApplicationContext context) {
        this.context = context;
    }

    @ReactMethod
    public void setRewardPreLoad(ReadableArray readableArray) {
        // A set, so repeated ids sent from JavaScript collapse to one; each element is turned into
        // text with toString.
        Set<String> adSourceIds = new HashSet<>();
        for (Object adSourceId : readableArray.toArrayList()) {
            adSourceIds.add(adSourceId.toString());
        }
        context.runOnUiQueueThread(() -> {
            RewardAdManager.getInstance().preload(adSourceIds, null);
        });
    }

    @ReactMethod
    public void startRewardAd(String codeId, Boolean isLimit, Promise promise) {
        Log.i(TAG, "startRewardAd: codeId=" + codeId + " isLimit=" + isLimit);
        context.runOnUiQueueThread(() -> {
            // Uses the application instance as the context, not the current activity. The promise
            // resolves only when the manager invokes this callback, and it is never rejected here.
            RewardAdManager.getInstance().showRewardAd(MainApplication.instance, codeId, isLimit, result -> {
                promise.resolve(JSON.toJSONString(result));
            });
        });
    }

    @ReactMethod
    public void startSplashAd(String codeId, String title) {
        // getCurrentActivity returns null when no activity is in the foreground, and the value is
        // passed on unchecked.
        context.runOnUiQueueThread(() -> SplashAdManager.getInstance().startSplashAd(context.getCurrentActivity(), codeId, title));
    }

    @NonNull
    @Override
    public String getName() {
        return "toponAd";
    }
}
