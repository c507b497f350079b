/*
 * Shows a paged message list for one of two tabs, loaded as JSON from the server and shown through
 * a MessageAdapter in an EasyRecyclerView. Pull-to-refresh, the first load posted on the refresh
 * view and each tab click all set page to 1 and call getMessageTab. The adapter's load-more
 * callback raises page until it reaches totalPage from the last response. The fields page, type,
 * totalPage and list are shared between these triggers and the network callback: list gathers
 * parsed rows across pages, is cleared only when a page-1 response arrives, and is then copied
 * whole into the adapter.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MessageAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.MessageBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_tab1, tv_tab2;
    private TextView tv_name1, tv_name2;
    private EasyRecyclerView mRecyclerVIew;
    /**
     * Page to request next; it starts at 0, but the refresh listener sets it to 1 before any
     * request goes out.
     */
    private int page;
    /**
     * Value sent as the type query parameter: the first tab sets 2 and the second tab sets 1. The
     * default of 2 matches the first tab being active at start.
     */
    private int type = 2;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private MessageAdapter messageAdapter;
    /**
     * All rows loaded so far for the current type; the adapter is rebuilt from this list after
     * each successful response.
     */
    private List<MessageBean> list;
    private LinearLayout ll_nodata;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Page count from the last successful response's pagination; it starts at 1, so load-more
     * stops if it fires before any response.
     */
    private int totalPage = 1;
    @Override
    protected void onInit() {
        // The list must exist before inView, because inView posts the first refresh and its
        // callback writes into this list.
        list = new ArrayList<MessageBean>();
        inView();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    private void inView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_tab1).setOnClickListener(this);
        findViewById(R.id.ll_tab2).setOnClickListener(this);
        ((TextView) findViewById(R.id.Title_tv)).setText("消息");

        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        mRecyclerVIew = (EasyRecyclerView) findViewById(R.id.erv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(false);//是否翻转
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        mRecyclerVIew.setLayoutManager(linearLayoutManager);
        // Setting page to 1 makes the response clear the list instead of appending to it. Tab
        // clicks and the first load reuse this same listener.
        refreshListener = () -> {
            page = 1;
            getMessageTab();
        };
        mRecyclerVIew.setRefreshListener(refreshListener);

        messageAdapter = new MessageAdapter(this);
        messageAdapter.setMore(R.layout.view_more_progress, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Example: with totalPage 3, once page 3 is loaded page is 3, so the next show
                // stops the more footer instead of asking for page 4.
                if (page >= totalPage) {
                    messageAdapter.stopMore();
                    return;
                }
                page++;
                getMessageTab();
            }

            @Override
            public void onMoreClick() {}
        });
        mRecyclerVIew.setAdapter(messageAdapter);
        // Posting waits until the swipe layout is attached so the spinner can show, then runs the
        // same path as a pull-down to load page 1.
        mRecyclerVIew.getSwipeToRefresh().post(() -> {
            mRecyclerVIew.setRefreshing(true);
            refreshListener.onRefresh();
        });
    }

    //消息列表
    private void getMessageTab() {
        // Query parameters are appended to the base URL string; the token is read from the load
        // cache, with "" as the default.
        String url = UrlBean.INSTANCE.getMESSAGE_TAB() + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", "") + "&type=" + type;
        httpRequestModel.onGetHttpOkGo(this, url, new RequestCallBack() {
            @Override
            public void onSuccess(String s) {
                // The spinner is stopped first so it ends whichever branch follows.
                mRecyclerVIew.setRefreshing(false);
                Log.d("MessageTab", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        // Nested parse: data holds meta.pagination.total_pages and an inner data
                        // array, and each level is read with getString. A missing key throws and
                        // falls to the catch block.
                        JSONObject jData = new JSONObject(jsonObject.getString("data"));
                        JSONObject jsonPage = new JSONObject(jData.getString("meta"));
                        JSONObject jsonPagination = new JSONObject(jsonPage.getString("pagination"));
                        totalPage = jsonPagination.getInt("total_pages");
                        JSONArray jArray = new JSONArray(jData.getString("data"));
                        // A page-1 response replaces the rows; any later page is appended to them.
                        if (page == 1) {
                            list.clear();
                        }

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.optJSONObject(i);
                            MessageBean bean = new MessageBean();
                            // getString throws if any of the four fields is missing, which
                            // abandons the rest of the page in the catch block; rows added before
                            // that stay in the list.
                            bean.setCreatedAt(obj.getString("created_at"));
                            bean.setMessage(obj.getString("message"));
                            bean.setMsgId(obj.getString("id"));
                            bean.setTitle(obj.getString("title"));
                            list.add(bean);
                        }
                        // If the merged list is empty, the no-data panel replaces the list view.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            mRecyclerVIew.setVisibility(View.GONE);
                        } else {
                            mRecyclerVIew.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }

                        // Clearing and then adding the whole list redraws every row, not just the
                        // new page.
                        messageAdapter.clear();
                        messageAdapter.addAll(list);
                    } else {
                        // Any code other than 1001 shows the server's message and hides the list,
                        // even if earlier pages were loaded.
                        ToastUtils.showShortToast(MessageActivity.this, jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        mRecyclerVIew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MessageActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    mRecyclerVIew.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String s) {
                // On a transport failure the spinner stops and the no-data panel shows.
                ToastUtils.showShortToast(MessageActivity.this, "网络异常");
                mRecyclerVIew.setRefreshing(false);
                ll_nodata.setVisibility(View.VISIBLE);
                mRecyclerVIew.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            // The active tab gets a black label and a visible indicator. The other tab is greyed,
            // and its indicator is made INVISIBLE so it keeps its layout space.
            case R.id.ll_tab1: {
                tv_name1.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_tab1.setVisibility(View.VISIBLE);
                tv_name2.setTextColor(ContextCompat.getColor(this, R.color.text_color2));
                tv_tab2.setVisibility(View.INVISIBLE);
                // type is set before the refresh so the page-1 request uses the new tab's value.
                type = 2;
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            }
            case R.id.ll_tab2: {
                tv_name2.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_tab2.setVisibility(View.VISIBLE);
                tv_name1.setTextColor(ContextCompat.getColor(this, R.color.text_color2));
                tv_tab1.setVisibility(View.INVISIBLE);
                type = 1;
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            }
        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_message;
    }
}
