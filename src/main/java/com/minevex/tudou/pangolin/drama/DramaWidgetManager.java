/*
 * React Native view manager for a "DramaWidget" view that hosts the SDK's drama detail widget as a
 * Fragment inside a black FrameLayout. JS props write into one shared DPWidgetDramaDetailParams,
 * and the create command hands those params to the SDK factory, so props must be set before create
 * to shape the widget it builds. Other commands arrive as numeric ids in receiveCommand and mostly
 * pass to WidgetController, which holds the current widget and reaches into its views. Every SDK
 * drama and ad callback is forwarded to JS as a "DramaWidget-" device event with a JSON string
 * payload. isBlock, isNeedBlock and showAdIfNeeded form an unlock loop: the SDK asks whether to
 * block, stores a callback, and setting isBlock to false fires that callback.
 */
package com.minevex.tudou.pangolin.drama;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.host.vod.DPPlayerView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.minevex.tudou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DramaWidgetManager extends ViewGroupManager<FrameLayout> {

    private static final String TAG = "【穿山甲】-DramaWidget";
    /**
     * Returned by getName; this is the component name the JS side uses for the native view.
     */
    public static final String REACT_CLASS = "DramaWidget";

    /**
     * Command ids must match the values in getCommandsMap and the cases in receiveCommand, because
     * JS sends the id back as a string that receiveCommand parses.
     */
    public final int COMMAND_CREATE = 1;
    private final int COMMAND_REFRESH = 2;
    private final int COMMAND_SCROLL_TO_TOP = 3;
    private final int COMMAND_BACK_REFRESH = 5;
    private final int COMMAND_CURRENT_DRAMA_INDEX = 6;
    private final int COMMAND_PLAY = 7;
    private final int COMMAND_DESTROY = 8;

    /**
     * Holds the widget used by commands and by the listener callbacks; it is set in createFragment
     * and cleared by the destroy command.
     */
    private final WidgetController widgetController = new WidgetController();
    /**
     * Read by the SDK listener (isNeedBlock, onDPPageChange) and written by the isBlock prop;
     * volatile makes a write visible to a reader on another thread. It starts true, so episodes
     * are blocked until JS sends false.
     */
    private volatile boolean isBlock = true;
    /**
     * Only the latest Callback from showAdIfNeeded is kept; block() calls it once isBlock turns
     * false.
     */
    private IDPDramaListener.Callback playCallback = null;

    /**
     * When true, the close, title and more views are hidden again on every request start and every
     * video play.
     */
    private boolean isHideTitleBar = false;
    /**
     * Container size in pixels used by manuallyLayoutChildren and as fallback LayoutParams until
     * the width and height props arrive.
     */
    int width = 1440;
    int height = 2560;
    /**
     * One params object for the manager's lifetime: every prop setter mutates it and
     * createFragment passes it to the factory, so it carries whatever props were set before that
     * call.
     */
    DPWidgetDramaDetailParams dramaDetailParams = DPWidgetDramaDetailParams.obtain();
    ReactApplicationContext reactContext;
    /**
     * Latest widget made by createFragment; destroy removes its fragment and sets this to null.
     */
    IDPWidget widget;
    /**
     * Last frame callback posted by setupLayout, kept so the destroy command can remove it and
     * stop the reposting loop.
     */
    private Choreographer.FrameCallback layoutCallback;

    private MainThreadHandler handler;

    public DramaWidgetManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        // Bound to the React context's main looper, so the post helpers run their Runnables on the
        // main thread.
        this.handler = new MainThreadHandler(reactContext.getMainLooper());
        // Listeners are attached once, here, so every widget later created from dramaDetailParams
        // reports to the same callbacks.
        attachListeners();
    }

    private void attachListeners() {
        dramaDetailParams.listener(new IDPDramaListener() {
            @Override
            public boolean isNeedBlock(DPDrama dpDrama, int position, @Nullable Map<String, Object> map) {
                Log.d(TAG, "isNeedBlock: isBlock=" + isBlock
                        + " title=" + dpDrama.title
                        + " id=" + dpDrama.id
                );
                // Before answering, the overlay on each page is refreshed with this drama's title
                // and index; the answer itself is just the current isBlock flag.
                widgetController.addDramaInfo(dpDrama.title, dpDrama.index);
                return isBlock;
            }

            @Override
            public void onDPClose() {
                // A null payload is sent to JS as the string "{}" by sendEvent.
                sendEvent("onDPClose", null);
            }

            @Override
            public void onDPPageChange(int position, Map<String, Object> extra) {
                JSONObject params = new JSONObject();
                // Order matters: extra is merged after position, so an extra key named "position"
                // overwrites it, and isBlock is put last so it always wins over any "isBlock" key
                // from extra.
                params.put("position", String.valueOf(position));
                if (extra != null) {
                    params.putAll(extra);
                }
                params.put("isBlock", isBlock);
                sendEvent("onDPPageChange", params);
            }

            @Override
            public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                JSONObject params = new JSONObject();
                // code is sent as a string; keys from map are merged afterwards and replace code
                // or msg if the SDK map uses the same names.
                params.put("code", String.valueOf(code));
                params.put("msg", msg);
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPRequestFail", params);
            }

            @Override
            public void onDPRequestStart(@Nullable Map<String, Object> map) {
                // The SDK can redraw its header views when a request starts, so they are hidden
                // again here when the hideTitleBar prop is true.
                if (isHideTitleBar) {
                    widgetController.hideDetailViews();
                }
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPRequestStart", params);
            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                JSONObject params = new JSONObject();
                // The whole list is nested under "list"; JSON.toJSONString in sendEvent serialises
                // the inner maps.
                params.put("list", list);
                sendEvent("onDPRequestSuccess", params);
            }

            @Override
            public void onDPSeekTo(int position, long duration) {
                JSONObject params = new JSONObject();
                params.put("position", String.valueOf(position));
                // The duration goes out under the key "time", both values as strings, e.g.
                // position 2 and duration 15000 become {"position":"2","time":"15000"}.
                params.put("time", String.valueOf(duration));
                sendEvent("onDPSeekTo", params);
            }

            @Override
            public void onDPVideoCompletion(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPVideoCompletion", params);
            }

            @Override
            public void onDPVideoContinue(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPVideoContinue", params);
            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPVideoOver", params);
            }

            @Override
            public void onDPVideoPause(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPVideoPause", params);
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {
                // Hidden again on each play, for the same reason as in onDPRequestStart.
                if (isHideTitleBar) {
                    widgetController.hideDetailViews();
                }
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                // Title and index are taken from the play payload to rewrite the overlay on every
                // page before the event is emitted.
                String title = params.getString("title");
                Integer index = params.getInteger("index");
                widgetController.addDramaInfo(title, index);
                sendEvent("onDPVideoPlay", params);
            }

            @Override
            public void onDramaSwitch(@Nullable Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDramaSwitch", params);
            }

            @Override
            public void showAdIfNeeded(DPDrama dpDrama, Callback callback, @Nullable Map<String, Object> map) {
                Log.d(TAG, "showAdIfNeeded: title=" + dpDrama.title
                        + " id=" + dpDrama.id
                );
                // The callback is only stored here, not called; block() calls it later when JS
                // sets isBlock to false.
                playCallback = callback;
            }
        });

        // Each ad callback copies the SDK map as-is into the payload and emits it under the same
        // method name.
        dramaDetailParams.adListener(new IDPAdListener() {

            @Override
            public void onDPAdClicked(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdClicked", params);
            }

            @Override
            public void onDPAdFillFail(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdFillFail", params);
            }

            @Override
            public void onDPAdPlayComplete(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdPlayComplete", params);
            }

            @Override
            public void onDPAdPlayContinue(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdPlayContinue", params);
            }

            @Override
            public void onDPAdPlayPause(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdPlayPause", params);
            }

            @Override
            public void onDPAdPlayStart(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdPlayStart", params);
            }

            @Override
            public void onDPAdRequest(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdRequest", params);
            }

            @Override
            public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                JSONObject params = new JSONObject();
                params.put("code", String.valueOf(code));
                params.put("msg", msg);
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdRequestFail", params);
            }

            @Override
            public void onDPAdRequestSuccess(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdRequestSuccess", params);
            }

            @Override
            public void onDPAdShow(Map<String, Object> map) {
                JSONObject params = new JSONObject();
                if (map != null) {
                    params.putAll(map);
                }
                sendEvent("onDPAdShow", params);
            }
        });
    }

    /**
     * 处理 create 命令：创建短剧详情组件，并把它的 fragment 放入指定 id 的视图
     */
    public void createFragment(FrameLayout root, int viewId) {
        // viewId is the id JS passed with the create command; the fragment is placed into this
        // child of root.
        ViewGroup parentView = root.findViewById(viewId);

        // The per-frame layout loop starts before the fragment is added, so the container already
        // has a size when the fragment's views attach.
        setupLayout(parentView);
        // If the SDK returns no widget, this empty Fragment is still committed, so the container
        // is filled and widgetController keeps its previous widget.
        Fragment dramaFragment = new Fragment();
        // Uses the params as they stand now; a later create overwrites the widget field with a new
        // widget.
        widget = DPSdk.factory().createDramaDetail(dramaDetailParams);
        if (widget != null) {
            widgetController.setWidget(widget);
            dramaFragment = widget.getFragment();
        }

        // The host activity must be a FragmentActivity, since the support FragmentManager is
        // needed to place the fragment.
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() swaps out any fragment already in that container, tagged with the view id as a
        // string; commit() only schedules the transaction, so the fragment's view does not exist
        // yet when this returns.
        fragmentTransaction.replace(viewId, dramaFragment, String.valueOf(viewId)).commit();
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);

        Log.i(TAG, "receiveCommand: commandId=" + commandId + " args=" + args);
        // commandId is the number from getCommandsMap sent as text; a non-numeric id makes
        // parseInt throw NumberFormatException, and an unknown number matches no case and does
        // nothing.
        switch (Integer.parseInt(commandId)) {
            case COMMAND_CREATE:
                // 参数为容器视图的 id
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_REFRESH:
                // 刷新
                widgetController.refresh();
                break;
            case COMMAND_SCROLL_TO_TOP:
                // 页面滚动到顶部
                widgetController.scrollToTop();
                break;
            case COMMAND_BACK_REFRESH:
                widgetController.backRefresh();
                break;
            case COMMAND_CURRENT_DRAMA_INDEX:
                // args[0] is the episode index passed straight to the widget.
                widgetController.setCurrentDramaIndex(args.getInt(0));
                break;
            case COMMAND_PLAY:
                // The "userVisibleHint" command only ever passes true here, so only the isPlaying
                // branch of setVideoPlaying runs.
                widgetController.setVideoPlaying(true);
                break;
            case COMMAND_DESTROY:
                // Teardown: remove the fragment, drop both widget references so later commands do
                // nothing, then stop the layout loop.
                FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (widget != null) {
                    fragmentTransaction.remove(widget.getFragment()).commit();
                }
                widget = null;
                widgetController.setWidget(null);
                if (layoutCallback != null) {
                    // The callback reposts itself only when it runs, so removing the pending one
                    // ends the loop started in setupLayout.
                    Choreographer.getInstance().removeFrameCallback(layoutCallback);
                }
                break;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        // Keys are the command names JS calls; values are the ids receiveCommand switches on.
        Map<String, Integer> map = new HashMap<>();
        // 命令名称到命令 id 的映射
        map.put("create", COMMAND_CREATE);
        map.put("refresh", COMMAND_REFRESH);
        map.put("scrollToTop", COMMAND_SCROLL_TO_TOP);
        map.put("backRefresh", COMMAND_BACK_REFRESH);
        map.put("currentDramaIndex", COMMAND_CURRENT_DRAMA_INDEX);
        map.put("userVisibleHint", COMMAND_PLAY);
        map.put("destroy", COMMAND_DESTROY);
        return map;
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // The black background shows until the fragment draws over it.
        frameLayout.setBackgroundResource(R.color.black);
        return frameLayout;
    }

    public void sendEvent(String eventName, JSONObject json) {
        // Names get a prefix, e.g. "onDPPageChange" is emitted as "DramaWidget-onDPPageChange";
        // the payload is a JSON string, not a map.
        eventName = "DramaWidget-" + eventName;
        Log.i(TAG, "eventName=" + eventName + " params=" + json);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, json == null ? "{}" : JSON.toJSONString(json));
    }

    /**
     * Runs on the main looper; the second overload delays by the given number of milliseconds.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    @ReactProp(name = "bottomOffset")
    public void bottomOffset(FrameLayout view, int offset) {
        Log.i(TAG, "bottomOffset, bottomOffset=" + offset);
        // With a null view the setter returns without touching the params, so the value is not
        // recorded.
        if (view == null) {
            return;
        }
        dramaDetailParams.bottomOffset(offset);
    }

    @ReactProp(name = "currentDuration")
    public void currentDuration(FrameLayout view, int currentDuration) {
        Log.i(TAG, "currentDuration, currentDuration=" + currentDuration);
        if (view == null) {
            return;
        }
        dramaDetailParams.currentDuration(currentDuration);
    }

    @ReactProp(name = "drama")
    public void setDrama(FrameLayout view, String dramaJson) {
        Log.i(TAG, "setDrama, drama=" + dramaJson);
        // Null or empty text is ignored; other text is parsed by DramaJsonConverter and becomes
        // the drama the next created widget opens.
        if (dramaJson == null || "".equals(dramaJson)) {
            return;
        }
        DPDrama drama = DramaJsonConverter.fromJson(dramaJson);
        dramaDetailParams.drama(drama);
    }

    @ReactProp(name = "hideMore")
    public void hideMore(FrameLayout view, boolean isHideMore) {
        Log.i(TAG, "hideMore, isHideMore=" + isHideMore);
        if (view == null) {
            return;
        }
        dramaDetailParams.hideMore(isHideMore);
    }

    @ReactProp(name = "hideTitleBar")
    public void hideTitleBar(FrameLayout view, boolean isHideTitleBar) {
        Log.i(TAG, "hideTitleBar, isHideTitleBar=" + isHideTitleBar);
        if (view == null) {
            return;
        }
        // Remembered so the listener can re-hide the header views on later request and play
        // events.
        this.isHideTitleBar = isHideTitleBar;
        // The close-button click is forwarded to JS as "DramaWidget-Close" with an empty "{}"
        // payload.
        dramaDetailParams.hideClose(isHideTitleBar, v -> {
            sendEvent("Close", null);
        });
    }

    @ReactProp(name = "isBlock")
    public void block(FrameLayout view, boolean isBlock) {
        Log.i(TAG, "block: isBlock=" + isBlock);
        if (view == null) {
            return;
        }
        // The field is written before posting, and the posted block re-reads this.isBlock when it
        // runs, so a later true that lands first still prevents the unlock. E.g. after a reward JS
        // sets isBlock=false and the stored callback gets onDramaRewardArrived.
        this.isBlock = isBlock;
        reactContext.getCurrentActivity().runOnUiThread(() -> {
            if (playCallback != null && !this.isBlock) {
                playCallback.onDramaRewardArrived();
            }
        });
    }

    @ReactProp(name = "scriptTipsTopMargin")
    public void scriptTipsTopMargin(FrameLayout view, int scriptTipsTopMargin) {
        Log.i(TAG, "scriptTipsTopMargin, scriptTipsTopMargin=" + scriptTipsTopMargin);
        if (view == null) {
            return;
        }
        dramaDetailParams.scriptTipsTopMargin(scriptTipsTopMargin);
    }

    @ReactProp(name = "width")
    public void setWidth(FrameLayout view, int width) {
        Log.i(TAG, "setWidth, width=" + width);
        if (view == null) {
            return;
        }
        // Stored for manuallyLayoutChildren, and also applied to the view's LayoutParams on the UI
        // thread; if the view has none yet, new ones are built from the current width and height
        // fields.
        this.width = width;
        reactContext.getCurrentActivity().runOnUiThread(() -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.width = width;
            view.setLayoutParams(params);
        });
    }

    @ReactProp(name = "height")
    public void setHeight(FrameLayout view, int height) {
        Log.i(TAG, "setHeight, height=" + height);
        if (view == null) {
            return;
        }
        // Same pattern as setWidth: the field feeds the manual layout, and the posted block
        // updates only the height of the LayoutParams.
        this.height = height;
        reactContext.getCurrentActivity().runOnUiThread(() -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.height = height;
            view.setLayoutParams(params);
        });
    }

    public void manuallyLayoutChildren(View view) {
        if (view == null) {
            return;
        }
        // EXACTLY specs force the view to exactly width by height whatever its parent allows, and
        // it is laid out at the origin; with the defaults it gets 1440 by 2560 pixels.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, this.width, this.height);
    }

    public void setupLayout(View view) {
        // The callback is stored in layoutCallback as it is posted, so destroy can find and remove
        // it.
        Choreographer.getInstance().postFrameCallback(layoutCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                if (view != null) {
                    // After the manual layout, global layout listeners on the view's tree are told
                    // that layout changed.
                    view.getViewTreeObserver().dispatchOnGlobalLayout();
                }
                // A frame callback fires once, so it reposts itself. This keeps measuring and
                // laying out the container on every frame until the destroy command. React Native does not lay
                // out native children added outside its own view tree, so the fragment's views
                // would otherwise get no size.
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }


    /**
     * Thin wrapper over the current widget: each call does nothing when no widget is set, and some
     * reach into the fragment's view by the SDK's resource ids.
     */
    private static class WidgetController {

        private IDPWidget widget;

        /**
         * Overlay cache keyed by page view, so each page inflates view_drama_info once and later
         * calls only update its text.
         */
        private Map<View, View> infoViews = new HashMap<>();

        public void setWidget(IDPWidget widget) {
            this.widget = widget;
        }

        void backRefresh() {
            if (widget != null) {
                widget.backRefresh();
            }
        }

        /**
         * 隐藏关闭按钮、标题和更多按钮
         */
        void hideDetailViews() {
            // INVISIBLE hides the views but keeps their space in the layout.
            if (widget != null) {
                widget.getFragment().getView().findViewById(R.id.ttdp_drama_detail_close)
                        .setVisibility(View.INVISIBLE);
                widget.getFragment().getView().findViewById(R.id.ttdp_drama_detail_title)
                        .setVisibility(View.INVISIBLE);
                widget.getFragment().getView().findViewById(R.id.ttdp_drama_detail_more)
                        .setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 返回顶部
         */
        void scrollToTop() {
            if (widget != null) {
                widget.scrollToTop();
            }
        }

        /**
         * 刷新
         */
        void refresh() {
            if (widget != null) {
                widget.refresh();
            }
        }

        /**
         * 设置当前剧集序号
         */
        void setCurrentDramaIndex(int index) {
            if (widget != null) {
                widget.setCurrentDramaIndex(index);
            }
        }

        void setVideoPlaying(boolean isPlaying) {
            // Returns early when there is no widget or the fragment's view has not been created
            // yet.
            if (widget == null || widget.getFragment().getView() == null) {
                return;
            }
            DPPlayerView playerView = widget.getFragment().getView().findViewById(R.id.ttdp_draw_item_player);
            if (playerView == null) {
                return;
            }
            // The player's grandparent is treated as the pager; each of its children is a page,
            // and every DPPlayerView directly inside a page is switched, e.g. a pager holding
            // three pages switches three players.
            ViewGroup viewPager = (ViewGroup) playerView.getParent().getParent();
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                ViewGroup page = (ViewGroup) viewPager.getChildAt(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    if (page.getChildAt(j) instanceof DPPlayerView) {
                        DPPlayerView pagePlayer = (DPPlayerView) page.getChildAt(j);
                        if (isPlaying) {
                            pagePlayer.g();
                        } else {
                            pagePlayer.h();
                        }
                    }
                }
            }
        }

        @SuppressLint("SetTextI18n")
        void addDramaInfo(String title, int index) {
            Log.i(TAG, "addDramaInfo: ");
            if (widget == null) {
                return;
            }
            View view = widget.getFragment().getView();
            View playerView = view.findViewById(R.id.ttdp_draw_item_player);
            // The pager is found the same way as in setVideoPlaying, through the player view's
            // grandparent.
            ViewGroup viewPager = (ViewGroup) playerView.getParent().getParent();
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                ViewGroup page = (ViewGroup) viewPager.getChildAt(i);

                View infoView = infoViews.get(page);
                if (infoView == null) {
                    // Inflated with page as parent but not attached, so it gets the page's layout
                    // params; it is added explicitly and cached just below.
                    infoView = ((LayoutInflater) page.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.view_drama_info, page, false);
                    page.addView(infoView);
                    infoViews.put(page, infoView);
                }

                AppCompatTextView titleView = infoView.findViewById(R.id.title);
                titleView.setText(title);
                AppCompatTextView sequenceView = infoView.findViewById(R.id.index);
                // Every page shows the same title and index, e.g. index 3 gives " 第3集".
                sequenceView.setText(" 第" + index + "集");
            }
        }

    }

    /**
     * Plain Handler tied to the looper it is given; the constructor passes the main looper.
     */
    private class MainThreadHandler extends Handler {
        MainThreadHandler(Looper looper) {
            super(looper);
        }
    }

}
