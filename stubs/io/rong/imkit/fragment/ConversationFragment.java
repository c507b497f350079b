/** Plain stand-in for RongCloud IMKit 2.x, written from this app's calls; not the real SDK. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Locale;

/** Conversation screen built in code: the text of its messages and the input bar with id rc_extension. */
public class ConversationFragment extends Fragment {
    private LinearLayout messageArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageArea = new LinearLayout(context);
        messageArea.setOrientation(LinearLayout.VERTICAL);
        root.addView(messageArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        RongExtension extension = new RongExtension(context);
        int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        if (id != 0) extension.setId(id);
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Takes rong://<package>/conversation/<type>?targetId=..[&title=..], records that conversation and shows its messages. */
    public void setUri(Uri uri) {
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        String targetId = uri.getQueryParameter("targetId");
        RongIM.getInstance().openConversation(type, targetId, uri.getQueryParameter("title"));
        messageArea.removeAllViews();
        for (Message m : RongIM.getInstance().getMessages(type, targetId)) {
            // Only text messages are shown here; the SDK's conversation screen also renders
            // images, voice and other message types.
            if (!(m.getContent() instanceof TextMessage)) continue;
            TextView text = new TextView(getContext());
            text.setText(((TextMessage) m.getContent()).getContent());
            messageArea.addView(text);
        }
    }
}
