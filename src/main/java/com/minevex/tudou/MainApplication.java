/*
 * Application class that publishes itself through a static instance in onCreate. It supplies a
 * React Native host with developer support off and two packages: the main one and
 * ToponReactPackage, whose modules and views the JS side uses.
 */
package com.minevex.tudou;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.minevex.tudou.topon.ToponReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    public static MainApplication instance;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new MainReactPackage(), new ToponReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this point; RewardAdManager builds its ads with it, so no
        // reward ad can be created earlier.
        instance = this;
    }
}
