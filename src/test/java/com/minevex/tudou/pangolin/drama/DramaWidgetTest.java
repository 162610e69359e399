/*
 * Robolectric tests of the DramaWidget view manager, driven the way React Native drives it. The
 * view is created with props and attached as the host activity's content. It then receives
 * commands and prop updates, with the main looper idled after each so posted work and frames run.
 * Outcomes are read from the events JsBridgeStandIn records, matched by their "DramaWidget-" name
 * prefix, and from the views the widget builds. The last test checks that a drama's JSON form
 * survives a convert round trip.
 */
package com.minevex.tudou.pangolin.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.dp.DPDrama;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.minevex.tudou.JsBridgeStandIn;
import com.minevex.tudou.R;
import com.minevex.tudou.topon.ToponReactPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DramaWidgetTest {

    /**
     * Serves both as the React tag of the view and as the create argument; the fragment is later
     * looked up by its string form.
     */
    private static final int VIEW_ID = 41;
    /**
     * A drama with total 3 and index 1, so the tests expect three pages with episode 1 first.
     */
    private static final String DRAMA = "{\"id\":7,\"title\":\"Pilot\",\"coverImage\":\"c.png\",\"status\":1,"
            + "\"total\":3,\"index\":1,\"type\":\"romance\",\"desc\":\"d\",\"scriptName\":\"S\",\"scriptAuthor\":\"A\"}";

    private ActivityController<AppCompatActivity> host;
    private JsBridgeStandIn bridge;
    private DramaWidgetManager manager;
    private FrameLayout view;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        bridge = new JsBridgeStandIn(host.get(), false);
        // The first view manager of ToponReactPackage is taken to be DramaWidgetManager; the cast
        // fails if that order changes.
        manager = (DramaWidgetManager) new ToponReactPackage().createViewManagers(bridge.context).get(0);
    }

    /** Mounts the view with the props, as React Native does, and sends it the create command. */
    private void create(Object... props) {
        view = manager.createView(VIEW_ID, new ThemedReactContext(bridge.context, host.get()),
                new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
        // Attaching the view puts it in the activity's hierarchy before the create command runs.
        host.get().setContentView(view);
        command("create", VIEW_ID);
    }

    private void command(String name, Object... args) {
        // Commands are looked up by name and passed by their id as a string, as React Native sends
        // them; the idle lets their posted work run.
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get(name)), JavaOnlyArray.of(args));
        JsBridgeStandIn.idle();
    }

    private void setProp(String name, Object value) {
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(name, value)));
        JsBridgeStandIn.idle();
    }

    @Test
    public void blockedEpisodeWaitsThenPlaysWithLabels() {
        // With isBlock true the request still succeeds and reports the drama, but nothing plays.
        create("drama", DRAMA, "isBlock", true, "currentDuration", 30);
        assertTrue(bridge.last("DramaWidget-onDPRequestSuccess").contains("Pilot"));
        assertNull(bridge.last("DramaWidget-onDPVideoPlay"));

        // Lifting the block starts episode 1 and seeks to currentDuration, which is reported as
        // the string "30".
        setProp("isBlock", false);
        String play = bridge.last("DramaWidget-onDPVideoPlay");
        assertTrue(play.contains("\"title\":\"Pilot\"") && play.contains("\"index\":1"));
        assertTrue(bridge.last("DramaWidget-onDPSeekTo").contains("\"time\":\"30\""));
        // The pager is the player view's grandparent. It holds one page per episode, 3 for total
        // 3, each labelled with the drama title and the same episode label.
        ViewGroup pager = (ViewGroup) view.findViewById(R.id.ttdp_draw_item_player).getParent().getParent();
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            assertEquals("Pilot", ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(" 第1集", ((TextView) page.findViewById(R.id.index)).getText().toString());
        }
    }

    @Test
    public void commandsSwitchResumeAndDestroy() {
        create("drama", DRAMA, "isBlock", false);
        command("currentDramaIndex", 2);
        String change = bridge.last("DramaWidget-onDPPageChange");
        // Switching to episode 2 reports position 2 with the current isBlock value and plays index
        // 2.
        assertTrue(change.contains("\"position\":\"2\"") && change.contains("\"isBlock\":false"));
        assertTrue(bridge.last("DramaWidget-onDPVideoPlay").contains("\"index\":2"));

        // Pausing the host activity pauses playback; after resume, userVisibleHint continues the
        // same episode.
        host.pause();
        assertTrue(bridge.last("DramaWidget-onDPVideoPause").contains("\"index\":2"));
        host.resume();
        command("userVisibleHint");
        assertTrue(bridge.last("DramaWidget-onDPVideoContinue").contains("\"index\":2"));

        command("destroy");
        // destroy removes the fragment tagged with the view id; the test passes only if repeating
        // destroy and then sending userVisibleHint do not throw.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(VIEW_ID)));
        command("destroy");
        command("userVisibleHint");
        // A create whose fragment has no view yet, then play.
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("create")), JavaOnlyArray.of(VIEW_ID));
        command("userVisibleHint");
    }

    @Test
    public void hideTitleBarHidesCloseTitleAndMore() {
        create("drama", DRAMA, "isBlock", false, "hideTitleBar", true);
        for (int id : new int[]{R.id.ttdp_drama_detail_close, R.id.ttdp_drama_detail_title, R.id.ttdp_drama_detail_more}) {
            // isShown is false when the view or any ancestor is not visible, so hiding by a parent
            // also passes.
            assertFalse(view.findViewById(id).isShown());
        }
    }

    @Test
    public void createWithoutDramaReportsRequestFail() {
        // Without a drama prop, the request fails and reports code -1.
        create("isBlock", true);
        assertTrue(bridge.last("DramaWidget-onDPRequestFail").contains("\"code\":\"-1\""));
    }

    @Test
    public void dramaJsonRoundTripKeepsAllTenKeys() {
        DPDrama drama = DramaJsonConverter.fromJson(DRAMA);
        // Comparing parsed objects ignores key order, and equality fails if any of the ten keys is
        // lost or changed.
        assertEquals(JSON.parseObject(DRAMA), JSON.parseObject(DramaJsonConverter.toJson(drama)));
    }
}
