/*
 * Shows a splash ad in its own activity. startSplashAd remembers the placement id and opens
 * SplashAdActivity without a transition. showAd, given that activity and a container, then loads
 * the ad and shows it in the container once it arrives. The activity is finished when no ad is
 * available, or once only when the ad is dismissed.
 */
package admanager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.minevex.tudou.topon.activity.SplashAdActivity;

/**
 * Opens SplashAdActivity over the current activity and shows a splash ad in it.
 */
public class SplashAdManager {

    private static final String TAG = "SplashAdManager";
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private String codeId;
    private ATSplashAd splashAd;

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public void startSplashAd(Activity activity, String codeId, String title) {
        Log.i(TAG, "startSplashAd: codeId=" + codeId + " title=" + title);
        this.codeId = codeId;
        activity.startActivity(new Intent(activity, SplashAdActivity.class));
        // Passing zero for both animation resources turns off the enter and exit transitions, so
        // the splash appears in place.
        activity.overridePendingTransition(0, 0);
    }

    public void showAd(SplashAdActivity activity, FrameLayout container) {
        // splashAd is assigned before loadAd runs, so onAdLoaded can call show on it. codeId must
        // already have been set by startSplashAd.
        splashAd = new ATSplashAd(activity, codeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                activity.setAdLoaded(true);
                splashAd.show(activity, container);
            }

            @Override
            public void onNoAdError(AdError error) {
                Log.e(TAG, "no splash ad: " + error.getFullErrorInfo());
                activity.finishSplash();
            }

            @Override
            public void onAdShow(ATAdInfo info) {
                Log.i(TAG, "onAdShow: " + info);
            }

            @Override
            public void onAdClick(ATAdInfo info) {
                Log.i(TAG, "onAdClick: " + info);
            }

            @Override
            public void onAdDismiss(ATAdInfo info) {
                // The isAdFinished flag keeps finishSplash to a single call, even if dismiss is
                // reported again.
                if (!activity.isAdFinished()) {
                    activity.setAdFinished(true);
                    activity.finishSplash();
                }
            }
        });
        splashAd.loadAd();
    }
}
