// Stand-in for the ad network SDK (not served by any registry here): a reward ad with no network.
// A blank placement id fails to load; any other loads. A shown ad is used up. It shows over the
// activity's content as a view naming the placement id and a Close button, and rewards after 5 s.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdView;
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
        Runnable reward = () -> listener.onReward(info);
        activity.addContentView(new ATAdView(activity, placementId, v -> listener.onRewardedVideoAdPlayClicked(info), "Close", v -> {
            handler.removeCallbacks(reward);
            View adView = (View) v.getParent();
            ((ViewGroup) adView.getParent()).removeView(adView);
            listener.onRewardedVideoAdClosed(info);
        }), new ViewGroup.LayoutParams(-1, -1));
        listener.onRewardedVideoAdPlayStart(info);
        handler.postDelayed(reward, REWARD_AFTER_MILLIS);
    }
}
