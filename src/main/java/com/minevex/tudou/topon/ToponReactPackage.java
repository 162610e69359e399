/*
 * Registers this app's native pieces with React Native: ToponAdFactoryModule, which JavaScript
 * sees as "toponAd", and the DramaWidgetManager view manager. Both lists are built fresh on each
 * call and get the same application context.
 */
package com.minevex.tudou.topon;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.minevex.tudou.pangolin.drama.DramaWidgetManager;
import com.minevex.tudou.topon.api.ToponAdFactoryModule;

import java.util.ArrayList;
import java.util.List;

public class ToponReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ToponAdFactoryModule(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Each call returns a new manager instance, and nothing is cached here.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new DramaWidgetManager(reactContext));
        return managers;
    }
}
