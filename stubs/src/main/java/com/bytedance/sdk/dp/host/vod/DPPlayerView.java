// Stand-in for the short-drama content SDK (not served by any registry here): an episode's player.
// It plays nothing; it keeps the play state and reports pause and continue.
package com.bytedance.sdk.dp.host.vod;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.dp.IDPDramaListener;

import java.util.Map;

/**
 * With nothing playing, no episode ends, so onDPVideoCompletion and onDPVideoOver never fire here;
 * the SDK reports them as episodes finish.
 */
public class DPPlayerView extends View {
    private final IDPDramaListener listener;
    private final Map<String, Object> episode;
    private boolean open;
    private boolean started;
    private boolean playing;

    public DPPlayerView(Context context, IDPDramaListener listener, Map<String, Object> episode) {
        super(context);
        this.listener = listener;
        this.episode = episode;
        setBackgroundColor(Color.DKGRAY);
    }

    /** Whether this player's episode is the open one: only that one plays. */
    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Plays the open episode, or resumes it when paused; another page's player stays as it is. */
    public void g() {
        if (!open || playing) {
            return;
        }
        playing = true;
        if (started) {
            listener.onDPVideoContinue(episode);
        }
        started = true;
    }

    /** Pauses a playing player. */
    public void h() {
        if (playing) {
            playing = false;
            listener.onDPVideoPause(episode);
        }
    }
}
