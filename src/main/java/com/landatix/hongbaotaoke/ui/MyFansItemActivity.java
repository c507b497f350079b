/*
 * Shows the fans invited by one user, as a paged list; that user arrives as a serialized FanBean
 * extra. The bean's id and the page counter feed getFansTab, which builds the fans URL and parses
 * the JSON array into FanBean rows. It then appends the rows, updates the count label and can show
 * the empty-state view. A refresh clears the adapter, resets page to 1 and reloads, while reaching
 * the load-more view increments page and loads the next page. The first load is started by posting
 * a refresh onto the swipe layout.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MyFansAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.FanBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFansItemActivity extends BaseActivity {

    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private EasyRecyclerView mRecyclerVIew;
    /**
     * Starts at 0 and is set to 1 by the refresh listener before the first request.
     */
    private int page;
    private MyFansAdapter myFansAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private String strUrl;
    /**
     * Stores last_page from the response meta.
     */
    private int totalPage = 1;
    private TextView tv_fans_num;
    private String strId = "";
    /**
     * Chooses the label prefix for the count; inView sets it to "1".
     */
    private String level;
    private LinearLayout ll_nodata;
    FanBean mFanBean;
    //静态方法启动该Activity
    public static void start(Context context,FanBean fanBean) {
        Intent intent = new Intent(context, MyFansItemActivity.class);
        // The bean travels as a Serializable extra and is cast back in inView.
        intent.putExtra("fan", fanBean);
        context.startActivity(intent);
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_my_fans_item;
    }

    @Override
    protected void onInit() {
        inView();
    }

    private void inView() {
        // Requires the extra set by start; without it, getId throws a NullPointerException.
        mFanBean = (FanBean) getIntent().getSerializableExtra("fan");
        strId = mFanBean.getId()+"";
        level = "1";
        findViewById(R.id.imgBtnBack).setOnClickListener(v -> finish());
        ((TextView)findViewById(R.id.title)).setText(mFanBean.getNickname());
        tv_fans_num = findViewById(R.id.tv_fans_num);
        ll_nodata = findViewById(R.id.ll_nodata);
        mRecyclerVIew = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setReverseLayout(false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerVIew.setLayoutManager(manager);
        // Order matters: clear the old rows, reset to page 1 and restore the inviter id, then
        // fetch.
        refreshListener = () -> {
            myFansAdapter.clear();
            page = 1;
            strId = mFanBean.getId()+"";
            getFansTab();
        };
        myFansAdapter = new MyFansAdapter(getBaseContext());
        myFansAdapter.setMore(R.layout.view_more_progress, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Advances to the next page; unlike the collection screen, it is not rolled back
                // if the request fails.
                page++;
                getFansTab();
            }

            @Override
            public void onMoreClick() {
            }
        });

        mRecyclerVIew.setRefreshListener(refreshListener);
        //给mRecyclerVIew设置adapter
        mRecyclerVIew.setAdapter(myFansAdapter);
        // Posted so it runs after the swipe layout is attached. It shows the spinner, then calls
        // the listener directly to start the first load.
        mRecyclerVIew.getSwipeToRefresh().post(() -> {
            myFansAdapter.clear();
            mRecyclerVIew.setRefreshing(true);
            refreshListener.onRefresh();
        });
    }

    /**
     * 获取粉丝数据
     */
    private void getFansTab() {
        if (EmptyUtils.isEmpty(level)) {
            // URL carries the token (the cached one, or UrlBean's default token if none is
            // cached), the page, inviter_id and level=1; for example, page 2 for inviter 15 gives
            // "&page=2&inviter_id=15&level=1".
            strUrl = UrlBean.INSTANCE.getFANS_TAB() + "?token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()) + "&page=" + page + "&inviter_id=" + strId + "&level=1";
        } else {
            strUrl = UrlBean.INSTANCE.getFANS_TAB() + "?token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()) + "&page=" + page + "&inviter_id=" + strId + "&level=1";
        }
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String message) {
                // The spinner is stopped first, before any parsing, and is also stopped in
                // onError.
                mRecyclerVIew.setRefreshing(false);
                Log.d("MyFansTab", message);
                try {
                    JSONObject json = new JSONObject(message);
                    if (json.getInt("code") == 1001) {
                        JSONObject jsonData = new JSONObject(json.getString("data"));
                        JSONObject meta = new JSONObject(jsonData.getString("meta"));
                        totalPage = meta.getInt("last_page");
                        JSONArray jsonArray = new JSONArray(jsonData.getString("data"));
                        List<FanBean> terms = new LinkedList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // opt* getters turn missing fields into 0 or "" instead of throwing,
                            // so one incomplete entry does not discard the page.
                            FanBean Bean = new FanBean(jsonObject.optInt("id"), jsonObject.optString("phone"), jsonObject.optString("nickname"), jsonObject.optString("headimgurl"), jsonObject.optInt("friends_count"), jsonObject.optString("inviter_id"), jsonObject.optString("updated_at"));
                            terms.add(Bean);
                        }
                        myFansAdapter.addAll(terms);
                        if (level.equals("1")) {
                            // The count is the adapter's total across all pages loaded so far; for
                            // example, pages of 20 and 5 fans show 25.
                            tv_fans_num.setText("直属粉丝:\t" + myFansAdapter.getCount());
                        } else if (level.equals("2")) {
                            tv_fans_num.setText("团队粉丝:\t" + myFansAdapter.getCount());
                        } else {
                            tv_fans_num.setText("推荐粉丝:\t" + myFansAdapter.getCount());
                        }

                        // The empty-state view is shown when no fans have been loaded at all.
                        if (myFansAdapter.getCount() < 1) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showShortToast(MyFansItemActivity.this, json.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyFansItemActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String message) {
                // On a network error the adapter and page counter are left as they are.
                ToastUtils.showShortToast(MyFansItemActivity.this, "网络异常");
                mRecyclerVIew.setRefreshing(false);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity on destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
