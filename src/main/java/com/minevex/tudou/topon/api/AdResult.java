/*
 * A plain record of what happened during one ad display, with flags for show, click, close,
 * install, reward and error plus an optional error message. fastjson serializes it to JSON for the
 * JavaScript side.
 */
package com.minevex.tudou.topon.api;

import com.alibaba.fastjson.annotation.JSONField;

public class AdResult {

    private boolean isClick, isClose, isInstall, isReward, isShow, isError;
    private String error;

    public AdResult() {
    }

    public String getError() {
        return error;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * Without this name, the boolean getter isError would map to the same "error" key as getError.
     * The annotation keeps the flag and the message as separate JSON fields.
     */
    @JSONField(name = "isError")
    public boolean isError() {
        return isError;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public boolean isReward() {
        return isReward;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Overloads setError: a String sets the message and a boolean sets the flag. The two are
     * independent, so setting a message does not set the flag.
     */
    public void setError(String error) {
        this.error = error;
    }
}
