package com.ql.sdk.internal.model;

import java.io.Serializable;

/**
 * A pushed message, shown by MsgPullActivity (extra "key_msginfo").
 */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msgId;
    public int visibleType; // 2 = show again even when already read
    public String packageName; // app of an app-push message
    public String title;
    public String content; // HTML
    public String url;
    public int forceFlag; // 1 = the game must exit
    public String msgType; // "1" text, "2" app push, "3" update
}
