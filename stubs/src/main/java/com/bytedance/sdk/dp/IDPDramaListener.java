// Stand-in for the short-drama content SDK (not served by any registry here): drama events.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPDramaListener {
    /** Handed to showAdIfNeeded: the gated episode plays once this is called. */
    interface Callback {
        void onDramaRewardArrived();
    }

    boolean isNeedBlock(DPDrama drama, int position, Map<String, Object> map);

    void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> map);

    void onDPClose();

    void onDPPageChange(int position, Map<String, Object> extra);

    void onDPRequestStart(Map<String, Object> map);

    void onDPRequestFail(int code, String msg, Map<String, Object> map);

    void onDPRequestSuccess(List<Map<String, Object>> list);

    void onDPSeekTo(int position, long duration);

    void onDPVideoPlay(Map<String, Object> map);

    void onDPVideoPause(Map<String, Object> map);

    void onDPVideoContinue(Map<String, Object> map);

    void onDPVideoCompletion(Map<String, Object> map);

    void onDPVideoOver(Map<String, Object> map);

    void onDramaSwitch(Map<String, Object> map);
}
