package com.ixlevio.communityclient.model;

/**
 * Posted on EventBus to make MainActivity set the push alias, and the tags too for "jpsh".
 */
public class RefreshEvent {
    private String mMsg;

    public RefreshEvent(String msg) {
        mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
