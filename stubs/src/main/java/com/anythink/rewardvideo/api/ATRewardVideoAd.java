// Stand-in for the ad network SDK (not served by any registry here): a reward ad with no network.
// A blank placement id fails to load; any other loads. A shown ad is used up. It shows over the
// activity's content as a view naming the placement id and a Close button, and rewards after 5 s.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final long REWARD_AFTER_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (placementId == null || placementId.trim().isEmpty()) {
                listener.onRewardedVideoAdFailed(new AdError("no ad: blank placement id"));
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("ad not ready: " + placementId), info);
            return;
        }
        ready = false;
        FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        TextView content = new TextView(activity);
        content.setText("Ad " + placementId);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(info));
        adView.addView(content, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        Runnable reward = () -> listener.onReward(info);
        close.setOnClickListener(v -> {
            handler.removeCallbacks(reward);
            ((ViewGroup) adView.getParent()).removeView(adView);
            listener.onRewardedVideoAdClosed(info);
        });
        activity.addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        listener.onRewardedVideoAdPlayStart(info);
        handler.postDelayed(reward, REWARD_AFTER_MILLIS);
    }
}
