package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.IM.RefreshMessageEventBean;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.CHYConversationListAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.GoFragmentEventBus;
import com.landatix.hongbaotaoke.bean.GroupListBean;
import com.landatix.hongbaotaoke.bean.MineBannerBean;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.ui.AutoReceiverHBActivity;
import com.landatix.hongbaotaoke.ui.CreateGroupActivity;
import com.landatix.hongbaotaoke.ui.FriendMessageActivity;
import com.landatix.hongbaotaoke.ui.HBInviteFriendsActivity;
import com.landatix.hongbaotaoke.ui.HBPaiHangBActivity;
import com.landatix.hongbaotaoke.ui.HBRaidersActivity;
import com.landatix.hongbaotaoke.ui.JoinShopGroupActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.SystemMessageActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.SpUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.stx.xhb.xbanner.XBanner;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoFragment extends BaseTabFragment implements View.OnClickListener, IHongBaoView {
    static HongBaoFragment sHome;
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    private IUnReadMessageObserver observer;
    XBanner mBanner;
    private int[] iamges = {
            R.mipmap.hongbao_fbg,
            R.mipmap.hongbao_fbg2,
            R.mipmap.hongbao_fbg3
    };

    private ImageView xiaoer_gif;
    private ImageView hongbaoxiaoer_message_status;
    private ImageView hongbaoxiaoer_status;

    RecyclerView chyconversationList_rv;

    CHYConversationListAdapter adapter;
    List<Conversation> myconversations = new ArrayList<>();

    private FrameLayout messageCount;
    private TextView rc_unread_message;
    private TextView createGroup_tv;
    private TextView JoinGroup_tv;
    private TextView HBPaiHangB_tv;
    private TextView HBRaiders_tv;
    private LinearLayout systemMessage_ll;
    private LinearLayout FriendsMessage_LinearLayout;
    private LinearLayout HongBaoxiaoer_statusclose;
    private PopupWindow popupWindow;

    private LinearLayout createGroup_ll;
    private LinearLayout joinGroup_ll;

    private Group group;
    private ImageView more_iv;

    static int isAutoReceiverHB = -1;

    public static HongBaoFragment oldInstance() {
        if (sHome == null) {
            synchronized (FragmentMainHome.class) {
                if (sHome == null) {
                    sHome = new HongBaoFragment();
                }
            }
        }
        return sHome;
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_hongbao;
    }

    @Override
    protected void onGetInstance(View mContentView) {
        EventBus.getDefault().register(this);
        chyconversationList_rv = mContentView.findViewById(R.id.chyconversationList_rv);
        chyconversationList_rv.setNestedScrollingEnabled(false);
        chyconversationList_rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        mBanner = mContentView.findViewById(R.id.home_banner);

        createGroup_tv = mContentView.findViewById(R.id.CreateGroup_tv);
        JoinGroup_tv = mContentView.findViewById(R.id.JoinGroup_tv);
        HBPaiHangB_tv = mContentView.findViewById(R.id.HBPaiHangB_tv);
        HBRaiders_tv = mContentView.findViewById(R.id.HBRaiders_tv);
        rc_unread_message = mContentView.findViewById(R.id.rc_unread_message);
        messageCount = mContentView.findViewById(R.id.messageCount);

        createGroup_tv.setOnClickListener(this);
        JoinGroup_tv.setOnClickListener(this);
        HBPaiHangB_tv.setOnClickListener(this);
        HBRaiders_tv.setOnClickListener(this);

        systemMessage_ll = mContentView.findViewById(R.id.SystemMessage_ll);
        systemMessage_ll.setOnClickListener(this);

        HongBaoxiaoer_statusclose = mContentView.findViewById(R.id.HongBaoxiaoer_statusclose);
        HongBaoxiaoer_statusclose.setOnClickListener(this);

        hongbaoxiaoer_message_status = mContentView.findViewById(R.id.hongbaoxiaoer_message_status);
        hongbaoxiaoer_status = mContentView.findViewById(R.id.hongbaoxiaoer_status);
        xiaoer_gif = mContentView.findViewById(R.id.xiaoer_gif);

        FriendsMessage_LinearLayout = mContentView.findViewById(R.id.FriendsMessage_LinearLayout);
        FriendsMessage_LinearLayout.setOnClickListener(this);

        xiaoer_gif.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(R.drawable.xiaoer_gif).into(xiaoer_gif);
        hongbaoxiaoer_status.setVisibility(View.GONE);
        hongbaoxiaoer_message_status.setVisibility(View.GONE);

        //获取轮播图
        presenter.requestMineBanner(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                MineBannerBean idp = new Gson().fromJson(result, MineBannerBean.class);
                List<MineBannerBean.DataBeanX.DataBean> list = new ArrayList<>();
                if (idp.getData().getData() != null && idp.getData().getData().size() > 0) {
                    for (MineBannerBean.DataBeanX.DataBean data : idp.getData().getData()) {
                        if (data.getLocal() == 1) {
                            list.add(data);
                        }
                    }
                }

                mBanner.setBannerData(list);
                mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        try {
                            if (position == 0) {
                                EventBus.getDefault().post(new GoFragmentEventBus(2));
                            } else {
                                startActivity(new Intent(getActivity(), HBInviteFriendsActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mBanner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        try {
                            MineBannerBean.DataBeanX.DataBean data = list.get(position);
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.default_image)
                                    .error(R.mipmap.default_image)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(getActivity()).load(data.getThumb()).apply(options).into((ImageView) view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(@NotNull String error) {
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
    }

    long lasttime;//防止重复刷新用


    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onRefresh(RefreshMessageEventBean event) {
        if (event.isRefresh()) {
            if (System.currentTimeMillis() - lasttime > 1000) {   //一秒之内的重复性刷新过滤掉
                lasttime = System.currentTimeMillis();
                upDataMessageList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        upDataMessageList();

    }

    /**
     * 对话列表刷新
     */
    private void upDataMessageList() {
        presenter.requestJoinGroupList(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                GroupListBean idp = new Gson().fromJson(result, GroupListBean.class);
                Conversation.ConversationType[] mConversationsTypes = {Conversation.ConversationType.GROUP};

                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

                    @Override
                    public void onSuccess(List<Conversation> conversations) {

                        myconversations.clear();
                        if (conversations != null) {
                            for (GroupListBean.DataBeanX.DataBean bean : idp.getData().getData()) {
                                for (Conversation conversation : conversations) {
                                    if (bean.getGroupid().equals(conversation.getTargetId())) {
                                        if (!TextUtils.isEmpty(bean.getFaceurl())) {
                                            conversation.setPortraitUrl(bean.getFaceurl());
                                        }
                                        conversation.setConversationTitle(bean.getName());
                                        myconversations.add(conversation);
                                    }
                                }
                            }
                        }
                        if (adapter == null) {
                            adapter = new CHYConversationListAdapter(getActivity(), myconversations);
                            adapter.setOnItemClickListener((adapter, view, position) -> {
                                Uri mUri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                                        .appendQueryParameter("targetId", myconversations.get(position).getTargetId())
                                        .appendQueryParameter("title", myconversations.get(position).getConversationTitle())
                                        .build();
                                startActivity(new Intent("android.intent.action.VIEW", mUri));
                            });
                            chyconversationList_rv.setAdapter(adapter);
                        } else {
                            adapter.setNewData(myconversations);
                        }

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Log.e("getMyConversationList11", e.toString());
                    }
                }, mConversationsTypes);

            }

            @Override
            public void onError(@NotNull String error) {
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {
                if (!TextUtils.isEmpty((CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN())))) {
                    presenter.requestCloseOrOpen();
                    presenter.requestSettingInfo(new HongBaoPresenter.OnListener() {
                        @Override
                        public void onSuccess(@NotNull String result) {
                            SettingInfoBean idp = new Gson().fromJson(result, SettingInfoBean.class);
                            SpUtils.putInt(getActivity(), "ReceiverTime", idp.getData().getPacket_second());
                        }

                        @Override
                        public void onError(@NotNull String error) {
                        }
                    });
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }

            }
        }
    }

    @Override
    protected void onInit(View mContentView) {
        if (observer == null) {
            observer = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int i) {
                    if (i > 0) {
                        rc_unread_message.setText(i + "");
                        messageCount.setVisibility(View.VISIBLE);
                    } else {
                        messageCount.setVisibility(View.GONE);
                    }
                }
            };
        }
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CreateGroup_tv:
                startActivity(new Intent(getActivity(), CreateGroupActivity.class));
                break;
            case R.id.JoinGroup_tv:
                startActivity(new Intent(getActivity(), JoinShopGroupActivity.class));
                break;
            case R.id.HBPaiHangB_tv:
                startActivity(new Intent(getActivity(), HBPaiHangBActivity.class));
                break;
            case R.id.HBRaiders_tv:
                startActivity(new Intent(getActivity(), HBRaidersActivity.class));
                break;
            case R.id.SystemMessage_ll:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.HongBaoxiaoer_statusclose:
                getActivity().startActivityForResult(new Intent(getActivity(), AutoReceiverHBActivity.class), 6);
                break;
            case R.id.FriendsMessage_LinearLayout:
                startActivity(new Intent(getActivity(), FriendMessageActivity.class));
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        isAutoReceiverHB = 1;
        SpUtils.putInt(getActivity(), "isAutoReceiverHB", isAutoReceiverHB);
    }

    @Override
    public void onError(@NotNull String error) {
        isAutoReceiverHB = 0;
        SpUtils.putInt(getActivity(), "isAutoReceiverHB", isAutoReceiverHB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
        observer = null;
    }

    ////-----------融云群组获取----------
    private RongIM.GroupInfoProvider groupInfoProvider = new RongIM.GroupInfoProvider() {
        @Override
        public Group getGroupInfo(String s) {
            Map<String, String> par = new HashMap<>();
            par.put("group_id", s);

            HttpRequestModel.getInstance().onGetHttpOkGo(UrlBean.INSTANCE.getGROUP_INFO(), par, new RequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        if (jsonObject1.optString("faceurl") == null) {
                            group = new Group(s, jsonObject1.getString("name"), null);
                        } else {
                            group = new Group(s, jsonObject1.getString("name"), Uri.parse(jsonObject1.optString("faceurl")));
                        }

                        RongIM.getInstance().refreshGroupInfoCache(group);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {

                }
            });

            return group;
        }
    };
}
