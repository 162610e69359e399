/*
 * Keeps reward ads from the ad SDK, keyed by placement id, and shows one at a time through an
 * activity opened for it. preload starts loads ahead of time. showRewardAd records the placement,
 * the caller's promise and a fresh result in shared fields, then starts RewardAdActivity.
 * attachActivity pairs that activity with a ready or newly loading ad. As the ad plays, its
 * AdListener sets flags on the shared result; on close or failure it finishes the activity and
 * resolves the stored promise. Because codeId, promise and result are single fields, a second
 * showRewardAd before the first ends replaces them.
 */
package admanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.minevex.tudou.MainApplication;
import com.minevex.tudou.topon.activity.RewardAdActivity;
import com.minevex.tudou.topon.api.AdPromise;
import com.minevex.tudou.topon.api.AdResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Loads reward ads per placement id and shows one at a time in RewardAdActivity.
 */
public class RewardAdManager {

    private static final String TAG = "RewardAdManager";
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    /** One entry per placement whose ad is loading or loaded and not yet shown. */
    private final Map<String, AdListener> ads = new HashMap<>();
    /**
     * These three describe the one show in progress: showRewardAd sets them, attachActivity reads
     * codeId, and every listener's finish resolves promise with result.
     */
    private String codeId;
    private AdPromise promise;
    private AdResult result;

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only ids not already in ads start a load, so an id that is loading or waiting keeps its own
     * loadPromise. Every new load gets the same promise, which is resolved once per id as each
     * load ends.
     */
    public void preload(Set<String> adSourceIds, AdPromise promise) {
        for (String id : adSourceIds) {
            if (!ads.containsKey(id)) {
                load(id).loadPromise = promise;
            }
        }
    }

    public void showRewardAd(Context context, String codeId, Boolean isLimit, AdPromise promise) {
        // Boolean.TRUE.equals treats a null isLimit as not limited. A limited call resolves at
        // once with error "limit" and never opens the activity.
        if (Boolean.TRUE.equals(isLimit)) {
            promise.resolve(withError(new AdResult(), "limit"));
            return;
        }
        this.codeId = codeId;
        this.promise = promise;
        this.result = new AdResult();
        Intent intent = new Intent(context, RewardAdActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, throws without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void attachActivity(Activity activity) {
        // A preloaded listener for codeId is reused when there is one; otherwise loading starts
        // now. If the ad is not ready yet, onRewardedVideoAdLoaded finds the activity set here and
        // shows it then.
        AdListener listener = ads.get(codeId);
        if (listener == null) {
            listener = load(codeId);
        }
        listener.activity = activity;
        if (listener.ad.isAdReady()) {
            listener.show();
        }
    }

    /**
     * Calls both setError overloads, the flag and the message, and returns the same object so
     * callers can hand it straight to resolve.
     */
    private static AdResult withError(AdResult result, String error) {
        result.setError(true);
        result.setError(error);
        return result;
    }

    private AdListener load(String id) {
        // The listener is put in ads before load() runs, so a failure callback that removes the
        // entry finds it already there and the entry is not added back after it.
        AdListener listener = new AdListener(id);
        ads.put(id, listener);
        listener.ad.load();
        return listener;
    }

    private class AdListener implements ATRewardVideoListener {
        final String id;
        final ATRewardVideoAd ad;
        AdPromise loadPromise;
        Activity activity;

        AdListener(String id) {
            this.id = id;
            ad = new ATRewardVideoAd(MainApplication.instance, id);
            ad.setAdListener(this);
        }

        void show() {
            // Removing the entry first means each ad object is shown once; the next preload or
            // attachActivity for this id builds and loads a new one.
            ads.remove(id);
            ad.show(activity);
        }

        /**
         * Ends the current show: closes the activity, drops the reference to it and hands the
         * shared result to the promise stored by showRewardAd.
         */
        void finish() {
            activity.finish();
            activity = null;
            promise.resolve(result);
        }

        /**
         * Marks the shared result with the SDK's full error text before finishing, so the promise
         * receives the error flag and the message together.
         */
        void fail(AdError error) {
            Log.e(TAG, "reward ad " + id + " failed: " + error.getFullErrorInfo());
            withError(result, error.getFullErrorInfo());
            finish();
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // A preload's promise is answered once with an empty result and then cleared, so a
            // later callback on this listener cannot resolve it again.
            if (loadPromise != null) {
                loadPromise.resolve(new AdResult());
                loadPromise = null;
            }
            // activity is set only once attachActivity has run for this listener, so a plain
            // preload stops here and waits for a show to ask for it.
            if (activity != null) {
                show();
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError error) {
            // Dropping the failed entry lets the next preload or attachActivity for this id start
            // a fresh load.
            ads.remove(id);
            if (loadPromise != null) {
                loadPromise.resolve(withError(new AdResult(), error.getFullErrorInfo()));
                loadPromise = null;
            }
            if (activity != null) {
                fail(error);
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo info) {
            // The play callbacks only set flags on the shared result; the promise sees them all at
            // once when the ad closes or fails.
            result.setShow(true);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
            fail(error);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
            result.setClick(true);
        }

        @Override
        public void onReward(ATAdInfo info) {
            result.setReward(true);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo info) {
            result.setClose(true);
            finish();
        }
    }
}
