package com.landatix.hongbaotaoke.IM;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.IM.fragment.MyConversationFragment;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.MessageEventbus;
import com.landatix.hongbaotaoke.bean.ReceiverHBBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.ui.GroupHBPaiHangActivity;
import com.landatix.hongbaotaoke.ui.HBInviteFriendsActivity;
import com.landatix.hongbaotaoke.ui.NationalGroupInfoActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupConversationActivity extends FragmentActivity implements View.OnClickListener, IHongBaoView {
    private ImageView mBack_iv;
    private TextView title_tv;
    private String targetId, title;
    private TextView GroupHongBao_tv, Jinyan_tv;
    /**
     * Built with this activity as its view, so the presenter's results come back through
     * onInfoSuccess and onError below.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    private Conversation.ConversationType conversationType;
    private LinearLayout mShare_linearLayout,Title_LinearLayout;
    private ReceiverHBBean bean;
    /**
     * Static, so it outlives any single activity instance and is shared with any code reading it.
     * Each successful parse clears it and refills it, so it only ever holds the latest response.
     */
    public static List<ReceiverHBBean.DataListBean> dataBeanList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Intent intent = getIntent();
        // Without a data URI neither targetId nor the conversation type can be read, so the screen
        // closes; the return stops the lines below from dereferencing a null URI.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        targetId = intent.getData().getQueryParameter("targetId");
        // For a path ending in "group" this gives "GROUP" and ConversationType.GROUP; valueOf
        // throws for a segment that names no type. Locale.US keeps upper-casing independent of the
        // device language.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        title = intent.getData().getQueryParameter("title");
        // The chat stays unbound until this request answers, because the fragment only receives
        // its URI in onInfoSuccess or onError.
        presenter.requestReceiverHBList(targetId);
        initView();
        // Needed for onGetMessage to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Only on API 22 and above, the layout extends under transparent status and navigation
        // bars.
        if(Build.VERSION.SDK_INT > 21){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        Title_LinearLayout =findViewById(R.id.Title_LinearLayout);
        // Padding equal to the status bar height keeps the title row below the transparent status
        // bar.
        Title_LinearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);
        mBack_iv = findViewById(R.id.back_iv);
        mBack_iv.setOnClickListener(view -> finish());
        mShare_linearLayout = findViewById(R.id.Share_LinearLayout);
        mShare_linearLayout.setOnClickListener(this);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText(title);
        GroupHongBao_tv = findViewById(R.id.GroupHongBao_tv);
        GroupHongBao_tv.setOnClickListener(this);
        Jinyan_tv = findViewById(R.id.Jinyan_tv);
        findViewById(R.id.Invite_tv).setOnClickListener(this);
        // Fires for every incoming message, whatever its conversation, and reloads the list for
        // this targetId.
        RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                presenter.requestReceiverHBList(targetId);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the global listener installed in initView, so RongIM stops calling into this
        // destroyed activity.
        RongIM.getInstance().setOnReceiveMessageListener(null);
        RongIM.setConversationClickListener(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread; only the string "1" triggers a reload, and a null message
     * would throw here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEventbus eventbus) {
        //判断事件中的字段是否和发布者的一致
        if (eventbus.getMessage().equals("1")) {
            //设置数据
            presenter.requestReceiverHBList(targetId);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
             case R.id.Share_LinearLayout:
                 intent = new Intent(GroupConversationActivity.this, NationalGroupInfoActivity.class);
                 // The group info and ranking screens both get title and targetId as extras, while
                 // the invite screen gets none.
                 intent.putExtra("title",title);
                 intent.putExtra("targetId",targetId);
                 startActivity(intent);
                break;
            case R.id.GroupHongBao_tv:
                 intent = new Intent(GroupConversationActivity.this, GroupHBPaiHangActivity.class);
                 intent.putExtra("title",title);
                 intent.putExtra("targetId",targetId);
                 startActivity(intent);
                break;
             case R.id.Invite_tv:
                 intent = new Intent(GroupConversationActivity.this, HBInviteFriendsActivity.class);
                 startActivity(intent);
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String data) {
        Log.e("获取红包列表","执行");
        // Gson returns null for empty input, in which case the previous dataBeanList is left as it
        // was.
        bean = new Gson().fromJson(data, ReceiverHBBean.class);
        if (bean != null) {
            dataBeanList.clear();
            for (ReceiverHBBean.DataListBean list : bean.getData()) {
                dataBeanList.add(list);
            }
        }
        MyConversationFragment fragment = (MyConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .build();
        fragment.setUri(uri);
        // Group chats keep RongCloud's input extension hidden and show the Jinyan label. Any other
        // type shows the input, removes the bottom layout and makes the label invisible while it
        // still keeps its space.
        if (conversationType.getName().equals("group")) {
            fragment.mRongExtension.setVisibility(View.GONE);
            Jinyan_tv.setVisibility(View.VISIBLE);
        } else {
            fragment.mRongExtension.setVisibility(View.VISIBLE);
            findViewById(R.id.botton_LinearLayout).setVisibility(View.GONE);
            Jinyan_tv.setVisibility(View.INVISIBLE);
        }
        // Runs after every list response, so the provider is registered again each time.
        GetUserInfo();
    }

    @Override
    public void onError(@NotNull String msg) {
        // This repeats the success path's binding, so the chat still opens when the list request
        // fails, with dataBeanList left unchanged.
        MyConversationFragment fragment = (MyConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .build();
        fragment.setUri(uri);
        if (conversationType.getName().equals("group")) {
            fragment.mRongExtension.setVisibility(View.GONE);
            Jinyan_tv.setVisibility(View.VISIBLE);
        } else {
            fragment.mRongExtension.setVisibility(View.VISIBLE);
            findViewById(R.id.botton_LinearLayout).setVisibility(View.GONE);
            Jinyan_tv.setVisibility(View.INVISIBLE);
        }
        GetUserInfo();
    }

    private void GetUserInfo() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {

                return findUserById(id);
            }
        }, true);
    }

    /**
     * One field shared by all lookups, so it holds the most recently fetched user, whichever id
     * that was.
     */
    UserInfo userInfo;

    /**
     * Returns whatever userInfo holds when the request call returns. The success callback later
     * overwrites the field and pushes the new UserInfo into RongIM's cache with
     * refreshUserInfoCache.
     */
    private UserInfo findUserById(String id) {
        presenter.requestRongcloudUserInfo(id, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String data) {
                try {
                    // Only the first element of "data" is read, with nickname as the display name
                    // and headimgurl as the portrait. A missing key throws JSONException, which is
                    // caught below and leaves userInfo unchanged.
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String avatar = jsonObject.getString("nickname");
                    String url = jsonObject.getString("headimgurl");
                    if (url != null) {
                        userInfo = new UserInfo(id, avatar, Uri.parse(url));
                    } else {
                        userInfo = new UserInfo(id, avatar, null);
                    }
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String msg) {
                Log.e("1111111111InfoError",msg);
            }
        });
        return userInfo;
    }

}
