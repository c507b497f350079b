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

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/** Conversation screen built in code: an (empty) message area and the input bar with id rc_extension. */
public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        RongExtension extension = new RongExtension(context);
        int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        if (id != 0) extension.setId(id);
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Takes rong://<package>/conversation/<type>?targetId=..[&title=..] and records that conversation. */
    public void setUri(Uri uri) {
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        RongIM.getInstance().openConversation(type, uri.getQueryParameter("targetId"), uri.getQueryParameter("title"));
    }
}
