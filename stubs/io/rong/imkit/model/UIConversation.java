/** Plain stand-in for RongCloud IMKit 2.x, written from this app's calls; not the real SDK. */
package io.rong.imkit.model;

public class UIConversation {
    public enum UnreadRemindType {
        REMIND_WITH_COUNTING
    }
}
