// Stand-in for the short-drama content SDK (not served by any registry here): the drama detail
// widget. It shows one page per episode of the given drama, each with a player, and reports to
// the listeners what the SDK reports: request, page change, gating, play, seek, pause, close.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.host.vod.DPPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPDramaDetailFragment extends Fragment implements IDPWidget {
    private final DPWidgetDramaDetailParams params;
    private final List<DPPlayerView> players = new ArrayList<>();
    /** The open episode, from 1; 0 before one opens. */
    private int current;
    /** The episode that waits for showAdIfNeeded's callback; 0 when none. */
    private int waiting;
    private boolean played;

    DPDramaDetailFragment(DPWidgetDramaDetailParams params) {
        this.params = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        DPDrama drama = params.drama;
        FrameLayout root = new FrameLayout(context);
        root.setPadding(0, 0, 0, params.bottomOffset);
        // Pages change only through setCurrentDramaIndex, scrollToTop and the refresh calls;
        // nothing here swipes between them as the SDK's page does.
        FrameLayout pager = new FrameLayout(context);
        root.addView(pager);
        for (int i = 1; drama != null && i <= drama.total; i++) {
            FrameLayout page = new FrameLayout(context);
            DPPlayerView player = new DPPlayerView(context, params.listener, info(i));
            player.setId(R.id.ttdp_draw_item_player);
            page.addView(player);
            page.setVisibility(View.GONE);
            pager.addView(page);
            players.add(player);
        }
        LinearLayout bar = new LinearLayout(context);
        bar.addView(label(context, R.id.ttdp_drama_detail_close, "Close", params.hideClose));
        bar.addView(label(context, R.id.ttdp_drama_detail_title, drama == null ? "" : drama.title, false));
        bar.addView(label(context, R.id.ttdp_drama_detail_more, "More", params.hideMore));
        bar.getChildAt(0).setOnClickListener(v -> {
            if (params.closeListener != null) {
                params.closeListener.onClick(v);
            }
            params.listener.onDPClose();
        });
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.addView(bar);
        LinearLayout.LayoutParams scriptParams = new LinearLayout.LayoutParams(-2, -2);
        scriptParams.topMargin = params.scriptTipsTopMargin;
        top.addView(label(context, View.NO_ID,
                drama == null ? "" : drama.scriptName + " " + drama.scriptAuthor, false), scriptParams);
        root.addView(top);
        return root;
    }

    private static TextView label(Context context, int id, String text, boolean hidden) {
        TextView label = new TextView(context);
        label.setId(id);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setPadding(16, 16, 16, 16);
        label.setVisibility(hidden ? View.GONE : View.VISIBLE);
        return label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (current > 0) {
            players.get(current - 1).h();
        }
    }

    private Map<String, Object> info(int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", params.drama.title);
        map.put("index", index);
        return map;
    }

    private void request() {
        params.listener.onDPRequestStart(null);
        DPDrama drama = params.drama;
        if (drama == null || drama.total < 1) {
            params.listener.onDPRequestFail(-1, "no drama to show", null);
            return;
        }
        // The episode list is built from drama.total and reported at once, with no fetch; the SDK
        // gets its episodes over the network.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= drama.total; i++) {
            list.add(info(i));
        }
        params.listener.onDPRequestSuccess(list);
        open(current > 0 ? current : drama.index);
    }

    private void open(int index) {
        if (players.isEmpty()) {
            return;
        }
        int episode = Math.min(Math.max(index, 1), players.size());
        waiting = 0;
        if (current > 0 && current != episode) {
            players.get(current - 1).h();
            params.listener.onDPPageChange(episode, info(episode));
            // Every page change after the first reports an ad request, success and show, yet no ad
            // is displayed, unlike the SDK, which loads and shows its own ads.
            if (params.adListener != null) {
                params.adListener.onDPAdRequest(info(episode));
                params.adListener.onDPAdRequestSuccess(info(episode));
                params.adListener.onDPAdShow(info(episode));
            }
        }
        current = episode;
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setOpen(i == episode - 1);
            ((View) players.get(i).getParent()).setVisibility(i == episode - 1 ? View.VISIBLE : View.GONE);
        }
        params.drama.index = episode;
        if (params.listener.isNeedBlock(params.drama, episode, info(episode))) {
            waiting = episode;
            params.listener.showAdIfNeeded(params.drama, () -> {
                if (waiting == episode) {
                    waiting = 0;
                    play(episode);
                }
            }, info(episode));
        } else {
            play(episode);
        }
    }

    private void play(int episode) {
        players.get(episode - 1).g();
        params.listener.onDPVideoPlay(info(episode));
        if (!played && params.currentDuration > 0) {
            params.listener.onDPSeekTo(episode, params.currentDuration);
        }
        played = true;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void refresh() {
        request();
    }

    @Override
    public void backRefresh() {
        request();
    }

    @Override
    public void scrollToTop() {
        open(1);
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        open(index);
    }
}
