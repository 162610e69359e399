// Stand-in for the ad network SDK (not served by any registry here): a splash ad with no network.
// A blank placement id has no ad; any other loads. It shows inside the given ViewGroup as a view
// naming the placement id and a Skip button, and is dismissed on Skip or after 5 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdView;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private static final long DISMISS_AFTER_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (placementId == null || placementId.trim().isEmpty()) {
                listener.onNoAdError(new AdError("no ad: blank placement id"));
                return;
            }
            ready = true;
            // isTimeout is always false here, whereas the SDK passes true when the ad loads only
            // after its fetch timeout.
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            listener.onNoAdError(new AdError("ad not ready: " + placementId));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        boolean[] dismissed = {false};
        Runnable dismiss = () -> {
            if (!dismissed[0]) {
                dismissed[0] = true;
                listener.onAdDismiss(info);
            }
        };
        container.addView(new ATAdView(activity, placementId, v -> listener.onAdClick(info), "Skip", v -> {
            handler.removeCallbacks(dismiss);
            dismiss.run();
        }), new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShow(info);
        handler.postDelayed(dismiss, DISMISS_AFTER_MILLIS);
    }
}
