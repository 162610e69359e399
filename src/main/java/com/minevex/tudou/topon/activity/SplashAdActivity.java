/*
 * Shows a splash ad over a screen that displays the app's icon and name, and closes itself under
 * several conditions. onCreate schedules two timers, fills in the icon and name, then asks
 * SplashAdManager to show the ad in the container view. It closes after 5 seconds unless
 * setAdLoaded(true) was called, always closes after 10 seconds, and closes in onResume if the user
 * left and came back. Every close runs without a transition animation.
 */
package com.minevex.tudou.topon.activity;

import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minevex.tudou.R;

import base.BaseActivity;

import admanager.SplashAdManager;

public class SplashAdActivity extends BaseActivity {

    /**
     * Set in onStop and never cleared, so any return after the screen was hidden ends the splash.
     */
    private boolean wasStopped;
    private boolean adLoaded;
    private boolean adFinished = false;

    private void onAdTimeout() {
        if (!adLoaded) {
            finishSplash();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 5s内都没加载完广告，直接关闭开屏界面，不阻塞用户进入首页
        runDelayed(this::onAdTimeout, 5 * 1000L);
        // 10s内用户都无法关闭广告，那么直接关闭开屏界面
        runDelayed(this::finishSplash, 10 * 1000L);
        try {
            PackageManager pm = getPackageManager();
            // Reads the icon from this activity's own manifest entry; if the lookup fails, the
            // error is only logged and the ad is still shown.
            PackageItemInfo activityInfo = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            ((ImageView) findViewById(R.id.app_icon)).setImageDrawable(activityInfo.loadIcon(pm));
            ((TextView) findViewById(R.id.app_name)).setText(
                    getResources().getString(R.string.app_name));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SplashAdActivity", "initView: ", e);
        }
        SplashAdManager.getInstance().showAd(this, findViewById(R.id.container));
    }

    @Override
    public void onResume() {
        if (wasStopped) {
            finishSplash();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    public void finishSplash() {
        ((FrameLayout) findViewById(R.id.container)).removeAllViews();
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Starts false and changes only through setAdFinished; nothing in this class reads it.
     */
    public boolean isAdFinished() {
        return adFinished;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAdFinished(boolean adFinished) {
        this.adFinished = adFinished;
    }
}
