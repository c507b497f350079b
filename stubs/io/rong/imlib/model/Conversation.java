/** Plain stand-in for RongCloud IMLib 2.x, written from this app's calls; not the real SDK. */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private MessageContent latestMessage;
    private int unreadMessageCount;

    public enum ConversationType {
        /**
         * Only two types, unlike the SDK, which also has DISCUSSION, CHATROOM, SYSTEM and others.
         */
        PRIVATE, GROUP;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation c = new Conversation();
        c.conversationType = type;
        c.targetId = targetId;
        c.conversationTitle = title;
        return c;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** RC:TxtMsg for text; null while the conversation has no message. */
    public String getObjectName() {
        // Fixed for any latest message; the SDK gives that message's own object name.
        return latestMessage == null ? null : "RC:TxtMsg";
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }
}
