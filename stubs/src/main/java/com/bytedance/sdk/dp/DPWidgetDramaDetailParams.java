// Stand-in for the short-drama content SDK (not served by any registry here): the settings of a
// drama detail widget, read when the widget is created.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDramaDetailParams {
    IDPDramaListener listener;
    IDPAdListener adListener;
    DPDrama drama;
    int bottomOffset;
    int currentDuration;
    int scriptTipsTopMargin;
    boolean hideMore;
    boolean hideClose;
    View.OnClickListener closeListener;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetDramaDetailParams adListener(IDPAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public DPWidgetDramaDetailParams drama(DPDrama drama) {
        this.drama = drama;
        return this;
    }

    public DPWidgetDramaDetailParams bottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        return this;
    }

    public DPWidgetDramaDetailParams currentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
        return this;
    }

    public DPWidgetDramaDetailParams scriptTipsTopMargin(int scriptTipsTopMargin) {
        this.scriptTipsTopMargin = scriptTipsTopMargin;
        return this;
    }

    public DPWidgetDramaDetailParams hideMore(boolean hideMore) {
        this.hideMore = hideMore;
        return this;
    }

    public DPWidgetDramaDetailParams hideClose(boolean hideClose, View.OnClickListener closeListener) {
        this.hideClose = hideClose;
        this.closeListener = closeListener;
        return this;
    }
}
