// Stand-in for the short-drama content SDK (not served by any registry here): its own ads' events.
package com.bytedance.sdk.dp;

import java.util.Map;

public interface IDPAdListener {
    void onDPAdRequest(Map<String, Object> map);

    void onDPAdRequestSuccess(Map<String, Object> map);

    void onDPAdRequestFail(int code, String msg, Map<String, Object> map);

    void onDPAdFillFail(Map<String, Object> map);

    void onDPAdShow(Map<String, Object> map);

    void onDPAdPlayStart(Map<String, Object> map);

    void onDPAdPlayPause(Map<String, Object> map);

    void onDPAdPlayContinue(Map<String, Object> map);

    void onDPAdPlayComplete(Map<String, Object> map);

    void onDPAdClicked(Map<String, Object> map);
}
