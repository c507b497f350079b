/*
 * Shows a paged, pull-to-refresh list of articles for one category, fetched from the server and
 * opened in NoviceDetailActivity when tapped. A refresh resets page to 1 and calls getNovice.
 * Scrolling to the footer increments page until it reaches totalPage, which each successful
 * response updates. Each response's items are added to list, which is cleared on page 1, and the
 * adapter is refilled from the whole list. On destroy, OkGo requests tagged with this activity are
 * cancelled.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NoviceAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.NoviceBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category id sent in the search query; it also picks the title. It is 1 unless the caller
     * sets the "index" extra.
     */
    private int index = 1;
    private EasyRecyclerView mRecyclerVIew;

    /**
     * Current page number; it stays 0 until the first refresh sets it to 1.
     */
    private int page;
    /**
     * Set from the last response's pagination. It is reset to 1 on refresh so a new load never
     * stops early.
     */
    private int totalPage = 1;
    /**
     * Holds the parsed beans across all loaded pages, and the adapter is rebuilt from it after
     * each page.
     */
    private List<NoviceBean> list;
    private NoviceAdapter noviceAdapter;

    /**
     * Sets no "index" extra, so a screen opened this way shows category 1.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NoviceActivity.class);
        return intent;
    }

    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    @Override
    protected void onInit() {
        this.index = this.getIntent().getIntExtra("index", 1);
        list = new ArrayList<>();
        inView();
    }

    private void inView() {
        this.findViewById(R.id.Back_Lay).setOnClickListener(this);
        TextView title_tv = this.findViewById(R.id.Title_tv);
        if (index == 1)
            title_tv.setText("新手上路");
        else
            title_tv.setText("常见问题");
        mRecyclerVIew = this.findViewById(R.id.mRecyclerVIew);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerVIew.setLayoutManager(linearLayoutManager);
        // Stored in a field so the first load posted below can reuse the same reset-and-fetch
        // steps.
        refreshListener = () -> {
            page = 1;
            totalPage = 1;
            getNovice();
        };
        mRecyclerVIew.setRefreshListener(refreshListener);
        noviceAdapter = new NoviceAdapter(this);
        mRecyclerVIew.setAdapter(noviceAdapter);
        noviceAdapter.setOnClickListener(bean -> startActivity(new Intent(this, NoviceDetailActivity.class)
                .putExtra("name", bean.getTitle())
                .putExtra("content", bean.getContent())
                .putExtra("image", bean.getThumb())
        ));
        // Worked example: with totalPage 3 and page 1, the footer fetches page 2 and then page 3.
        // The next time it shows, page >= totalPage, so stopMore hides it.
        noviceAdapter.setMore(R.layout.view_more_progress, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                if (page >= totalPage) {
                    noviceAdapter.stopMore();
                    return;
                }
                page++;
                getNovice();
            }

            @Override
            public void onMoreClick() {

            }
        });
        // Posting after layout lets the refresh spinner appear, and then the first load starts.
        mRecyclerVIew.getSwipeToRefresh().post(() -> {
            mRecyclerVIew.setRefreshing(true);
            refreshListener.onRefresh();
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private void getNovice() {
        // Builds a query for this category, sorted by sort in descending order, for the current
        // page. The cached token is sent, or an empty value if none is stored.
        String url = UrlBean.INSTANCE.getNOVICE()
                + "?search=category_id:"
                + index
                + "&orderBy=sort&sortedBy=desc&page=" + page + "&"
                + "token="
                + CacheData.getLoadCache(this).getString("token", "");
        httpRequestModel.onGetHttpOkGo(this, url, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped before parsing, so it also stops when parsing throws.
                mRecyclerVIew.setRefreshing(false);
                Log.d("Novice", result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Only code 1001 is treated as success; any other code shows the server's
                    // message.
                    if (code == 1001) {
                        // data, meta and pagination are each read as strings and parsed again as
                        // nested objects.
                        JSONObject data = new JSONObject(json.getString("data"));
                        JSONObject meta = new JSONObject(data.getString("meta"));
                        JSONObject pagination = new JSONObject(meta.getString("pagination"));
                        totalPage = pagination.getInt("total_pages");
                        JSONArray resultData = new JSONArray(data.getString("data"));
                        // An empty page leaves both list and the adapter unchanged.
                        if (resultData.length() > 0) {
                            // Clearing on page 1 makes a refresh replace the old items instead of
                            // appending to them.
                            if (page == 1)
                                list.clear();
                            for (int i = 0; i < resultData.length(); i++) {
                                JSONObject bean = resultData.optJSONObject(i);
                                NoviceBean mBean = new NoviceBean();
                                mBean.setId(bean.getString("id"));
                                mBean.setContent(bean.getString("content"));
                                mBean.setThumb(bean.getString("thumb"));
                                mBean.setTitle(bean.getString("title"));
                                list.add(mBean);
                            }
                            // The adapter is emptied and refilled with the full list, so it always
                            // mirrors list rather than adding only the new page.
                            noviceAdapter.clear();
                            noviceAdapter.addAll(list);
                        }
                    } else {
                        ToastUtils.showShortToast(NoviceActivity.this, json.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any missing field or malformed JSON ends up here as a generic data-error
                    // toast.
                    ToastUtils.showShortToast(NoviceActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String str) {
                ToastUtils.showShortToast(NoviceActivity.this, "网络异常");
                mRecyclerVIew.setRefreshing(false);
            }
        });
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_novice;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops in-flight requests whose callbacks would otherwise touch views of a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
    }
}
