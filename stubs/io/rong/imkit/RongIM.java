/** Plain stand-in for RongCloud IMKit 2.x, written from this app's calls; not the real SDK. */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the signed-in user, cached infos, conversations and their messages in memory; nothing goes over the network. */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static String currentUserId;
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private final Map<Conversation, List<Message>> messages = new HashMap<>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> observers = new HashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationClickListener {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** A new process: nothing is kept from before. */
    public static void init(Context context, String appKey) {
        INSTANCE.logout();
        INSTANCE.observers.clear();
        receiveMessageListener = null;
    }

    /** Succeeds for any non-empty token; the user id is derived from the token. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token)) {
                callback.onTokenIncorrect();
                return;
            }
            currentUserId = "u" + Integer.toHexString(token.hashCode());
            callback.onSuccess(currentUserId);
        });
    }

    /**
     * isCacheUserInfo is ignored and the provider is only stored; nothing in this class ever asks
     * it, whereas IMKit calls it for user ids it has no cached info for and caches the answers
     * when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * The listener is dropped, so taps never reach it, unlike IMKit, which calls it when a
     * conversation or a portrait is clicked.
     */
    public static void setConversationClickListener(ConversationClickListener listener) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void logout() {
        currentUserId = null;
        userInfos.clear();
        conversations.clear();
        messages.clear();
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : conversations) {
            if (Arrays.asList(types).contains(c.getConversationType())) result.add(c);
        }
        callback.onSuccess(result);
    }

    /** Records a conversation the user opened, so that it shows in the conversation list; its messages are read. */
    public void openConversation(Conversation.ConversationType type, String targetId, String title) {
        Conversation c = conversation(type, targetId);
        if (title != null) c.setConversationTitle(title);
        c.setUnreadMessageCount(0);
        countChanged();
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return c;
        }
        Conversation c = Conversation.obtain(type, targetId, null);
        conversations.add(0, c);
        messages.put(c, new ArrayList<>());
        return c;
    }

    /** The messages of a conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        return new ArrayList<>(messages.get(conversation(type, targetId)));
    }

    /** Stands for RongCloud's server delivering a message to this client: it lands in its conversation and the listener hears of it. */
    public void receiveMessage(Message message) {
        Conversation c = conversation(message.getConversationType(), message.getTargetId());
        conversations.remove(c);
        conversations.add(0, c);
        messages.get(c).add(message);
        c.setLatestMessage(message.getContent());
        c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        countChanged();
        if (receiveMessageListener != null) receiveMessageListener.onReceived(message, 0);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        observers.put(observer, Arrays.asList(types));
        countChanged();
    }

    private void countChanged() {
        for (Map.Entry<IUnReadMessageObserver, List<Conversation.ConversationType>> e : new ArrayList<>(observers.entrySet())) {
            int count = 0;
            for (Conversation c : conversations) {
                if (e.getValue().contains(c.getConversationType())) count += c.getUnreadMessageCount();
            }
            e.getKey().onCountChanged(count);
        }
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    /**
     * The info is only put in the map, which nothing here reads back, whereas IMKit's cache feeds
     * the names and portraits it displays.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == Conversation.ConversationType.GROUP && c.getTargetId().equals(group.getId())) {
                c.setConversationTitle(group.getName());
                if (group.getPortraitUri() != null) c.setPortraitUrl(group.getPortraitUri().toString());
            }
        }
    }
}
