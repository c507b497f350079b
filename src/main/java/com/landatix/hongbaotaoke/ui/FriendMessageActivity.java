package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.CHYConversationListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** 好友消息：融云单聊会话列表 */
public class FriendMessageActivity extends BaseActivity {
    private List<Conversation> list = new ArrayList<>();
    private CHYConversationListAdapter adapter;
    private TextView noData_tv;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_list;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("好友消息");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        noData_tv = findViewById(R.id.NoData_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CHYConversationListAdapter(this, list);
        adapter.setOnItemClickListener((a, view, position) -> {
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", list.get(position).getTargetId())
                    .appendQueryParameter("title", list.get(position).getConversationTitle())
                    .build();
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than onInit, so returning from a chat shows the updated
        // conversations.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                list.clear();
                // A null result counts as no conversations, so the empty label shows.
                if (conversations != null) {
                    list.addAll(conversations);
                }
                adapter.notifyDataSetChanged();
                noData_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On failure, earlier rows stay in the list while the empty label is shown.
                noData_tv.setVisibility(View.VISIBLE);
            }
        }, Conversation.ConversationType.PRIVATE);
    }
}
