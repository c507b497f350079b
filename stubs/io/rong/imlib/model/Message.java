/** Plain stand-in for RongCloud IMLib 2.x, written from this app's calls; not the real SDK. */
package io.rong.imlib.model;

/** A message in a conversation. */
public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
