/*
 * Shows a flash-sale screen: a horizontal strip of fifteen time slots (yesterday, today and
 * tomorrow, each at 00:00, 10:00, 12:00, 15:00 and 20:00) above a paged, pull-to-refresh list of
 * goods for the selected slot. onInit builds the slot data, then the strip, then getTime picks
 * today's current slot from the clock, relabels today's five slots and sets up the goods list.
 * Tapping a slot, pulling to refresh and reaching the list's end all lead to getGrabItTab, which
 * requests one page using the shared page and hour_type fields. Page 1 replaces the list and later
 * pages append to it, and a failed load past page 1 moves page back.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.GrabItTabAdapter;
import com.landatix.hongbaotaoke.adapter.RecyclerHorizGrabAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.TimeUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 抢购

public class GrabItTabActivity extends BaseActivity {


    /**
     * Layout manager of the time strip; its visible range drives the centering scroll in both the
     * tap handler and getTime.
     */
    private LinearLayoutManager manager;
    private RecyclerView rv_time;
    private RecyclerHorizGrabAdapter recyclerHorizGrabAdapter;
    /**
     * Fifteen slot maps with keys text_time, text_content and index. Positions 0-4 are yesterday,
     * 5-9 today and 10-14 tomorrow, and index is the position plus one, as a string.
     */
    private LinkedList<Map<String, Object>> linkedList_time;

    private EasyRecyclerView mRecyclerVIew;
    private GrabItTabAdapter grabItTabAdapter;
    /**
     * Page of the current request, starting at 1; refreshes and slot changes reset it to 1, and
     * load-more increments it.
     */
    private int page;
    /**
     * All goods loaded for the current slot across pages; its size alone decides whether the
     * no-data view shows.
     */
    private List<GoodsBean> list;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Strip position of today's current slot, 5 to 9, set by getTime.
     */
    private int flag_time = 5;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    /**
     * Page count taken from the last successful response's pagination block.
     */
    private int totalPage = 1;
    /**
     * Slot index sent as search=hour_type:<value>, copied from the selected map's index entry.
     */
    private String hour_type = "1";
    private LinearLayout ll_nodata;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
     * start this screen.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GrabItTabActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }


    /**
     * Resets paging and wires the back button and the horizontal slot strip. It must run after
     * inData has filled linkedList_time and before getTime, which uses manager and rv_time.
     */
    private void inView() {
        page = 1;
        totalPage = 1;
        findViewById(R.id.back_normal_iv).setOnClickListener(v -> {
            finish();
        });
        rv_time = (RecyclerView) findViewById(R.id.rv_time);
        manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_time.setLayoutManager(manager);
        recyclerHorizGrabAdapter = new RecyclerHorizGrabAdapter(this, linkedList_time, 0);
        rv_time.setAdapter(recyclerHorizGrabAdapter);

        // Centers the tapped slot, marks it selected, then reloads page 1 for its hour_type.
        // refreshListener is only created later in getTime, but it exists before any tap can
        // arrive.
        recyclerHorizGrabAdapter.setOnItemClickListener(new RecyclerHorizGrabAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                int firstItem = manager.findFirstVisibleItemPosition();
                int lastItem = manager.findLastVisibleItemPosition();
                int middle = position;
                //获取第一个和最后一个的View
                View firstItemView = rv_time.getChildAt(middle - firstItem);
                int distance = firstItemView.getLeft();

                // Example with uniform item width w, items 3 to 7 visible and a tap on 6: the
                // tapped child is index 3 and this one is index 1. move is 2w, and scrolling by
                // half of it shifts one item, which puts 6 in the middle. A tap on 5 reads the
                // same child twice and gives move 0.
                int left1 = rv_time.getChildAt(lastItem - middle).getLeft();
                //跳转位置与居中位置的偏移量
                int move = distance - left1;
                //直接滑动到居中位置
                rv_time.scrollBy(move / 2, 0);
                recyclerHorizGrabAdapter.setNotify(middle);


                // Position 7 gives index "8". page is reset so that the reload replaces the list
                // instead of appending to it.
                hour_type = linkedList_time.get(middle).get("index").toString();
                page = 1;
                // Shows the spinner and starts the load through the same listener that
                // pull-to-refresh uses.
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
            }

            @Override
            public void onLongClick(int position) {

            }
        });


    }

    /**
     * Adds five times per day for yesterday, today and tomorrow, in that order. getTime relies on
     * today's entries being at positions 5 to 9 and rewrites their text_content.
     */
    private void inData() {
        Map<String, Object> value = new HashMap<>();
        value.put("text_time", "00:00");
        value.put("text_content", "昨日开抢");
        value.put("index", "1");
        linkedList_time.add(value);

        Map<String, Object> value2 = new HashMap<>();
        value2.put("text_time", "10:00");
        value2.put("text_content", "昨日开抢");
        value2.put("index", "2");
        linkedList_time.add(value2);

        Map<String, Object> value3 = new HashMap<>();
        value3.put("text_time", "12:00");
        value3.put("text_content", "昨日开抢");
        value3.put("index", "3");
        linkedList_time.add(value3);


        Map<String, Object> value4 = new HashMap<>();
        value4.put("text_time", "15:00");
        value4.put("text_content", "昨日开抢");
        value4.put("index", "4");
        linkedList_time.add(value4);


        Map<String, Object> value5 = new HashMap<>();
        value5.put("text_time", "20:00");
        value5.put("text_content", "昨日开抢");
        value5.put("index", "5");
        linkedList_time.add(value5);


        // First entry of today's group, at position 5.
        Map<String, Object> value6 = new HashMap<>();
        value6.put("text_time", "00:00");
        value6.put("text_content", "已开抢");
        value6.put("index", "6");
        linkedList_time.add(value6);


        Map<String, Object> value7 = new HashMap<>();
        value7.put("text_time", "10:00");
        value7.put("text_content", "已开抢");
        value7.put("index", "7");
        linkedList_time.add(value7);


        Map<String, Object> value8 = new HashMap<>();
        value8.put("text_time", "12:00");
        value8.put("text_content", "已开抢");
        value8.put("index", "8");
        linkedList_time.add(value8);


        Map<String, Object> value9 = new HashMap<>();
        value9.put("text_time", "15:00");
        value9.put("text_content", "已开抢");
        value9.put("index", "9");
        linkedList_time.add(value9);

        Map<String, Object> value10 = new HashMap<>();
        value10.put("text_time", "20:00");
        value10.put("text_content", "已开抢");
        value10.put("index", "10");
        linkedList_time.add(value10);


        // First entry of tomorrow's group, at position 10.
        Map<String, Object> value11 = new HashMap<>();
        value11.put("text_time", "00:00");
        value11.put("text_content", "明日开抢");
        value11.put("index", "11");
        linkedList_time.add(value11);


        Map<String, Object> value12 = new HashMap<>();
        value12.put("text_time", "10:00");
        value12.put("text_content", "明日开抢");
        value12.put("index", "12");
        linkedList_time.add(value12);


        Map<String, Object> value13 = new HashMap<>();
        value13.put("text_time", "12:00");
        value13.put("text_content", "明日开抢");
        value13.put("index", "13");
        linkedList_time.add(value13);


        Map<String, Object> value14 = new HashMap<>();
        value14.put("text_time", "15:00");
        value14.put("text_content", "明日开抢");
        value14.put("index", "14");
        linkedList_time.add(value14);


        Map<String, Object> value15 = new HashMap<>();
        value15.put("text_time", "20:00");
        value15.put("text_content", "明日开抢");
        value15.put("index", "15");
        linkedList_time.add(value15);

    }

    /**
     * 判断当前时间属于哪个时段
     */
    private void getTime() {
        // The current time to the minute, parsed with the same tab-separated pattern as the
        // boundaries below, so both sides compare as milliseconds.
        long timee = TimeUtils.string2Milliseconds(TimeUtils.getYmdhm(), new SimpleDateFormat("yyyy-MM-dd\tHH:mm", Locale.getDefault()));
        // The boundaries are today's 10:00, 12:00, 15:00 and 20:00, and the first one still ahead
        // of now picks the slot before it. At 13:30, for example, 10:00 and 12:00 have passed and
        // 15:00 has not, so flag_time is 7 (today 12:00). Earlier slots then read 已开抢 and later
        // ones 即将开抢.
        if (timee < TimeUtils.string2Milliseconds(TimeUtils.getYmd() + "\t" + "10:00", new SimpleDateFormat("yyyy-MM-dd\tHH:mm", Locale.getDefault()))) {
            flag_time = 5;
            linkedList_time.get(5).put("text_content", "正在快抢中");
            linkedList_time.get(6).put("text_content", "即将开抢");
            linkedList_time.get(7).put("text_content", "即将开抢");
            linkedList_time.get(8).put("text_content", "即将开抢");
            linkedList_time.get(9).put("text_content", "即将开抢");

        } else if (timee < TimeUtils.string2Milliseconds(TimeUtils.getYmd() + "\t" + "12:00", new SimpleDateFormat("yyyy-MM-dd\tHH:mm", Locale.getDefault()))) {
            flag_time = 6;
            linkedList_time.get(5).put("text_content", "已开抢");
            linkedList_time.get(6).put("text_content", "正在快抢中");
            linkedList_time.get(7).put("text_content", "即将开抢");
            linkedList_time.get(8).put("text_content", "即将开抢");
            linkedList_time.get(9).put("text_content", "即将开抢");

        } else if (timee < TimeUtils.string2Milliseconds(TimeUtils.getYmd() + "\t" + "15:00", new SimpleDateFormat("yyyy-MM-dd\tHH:mm", Locale.getDefault()))) {
            flag_time = 7;
            linkedList_time.get(5).put("text_content", "已开抢");
            linkedList_time.get(6).put("text_content", "已开抢");
            linkedList_time.get(7).put("text_content", "正在快抢中");
            linkedList_time.get(8).put("text_content", "即将开抢");
            linkedList_time.get(9).put("text_content", "即将开抢");

        } else if (timee < TimeUtils.string2Milliseconds(TimeUtils.getYmd() + "\t" + "20:00", new SimpleDateFormat("yyyy-MM-dd\tHH:mm", Locale.getDefault()))) {
            flag_time = 8;
            linkedList_time.get(5).put("text_content", "已开抢");
            linkedList_time.get(6).put("text_content", "已开抢");
            linkedList_time.get(7).put("text_content", "已开抢");
            linkedList_time.get(8).put("text_content", "正在快抢中");
            linkedList_time.get(9).put("text_content", "即将开抢");
        } else {
            // From 20:00 to midnight, the 20:00 slot is current.
            flag_time = 9;
            linkedList_time.get(5).put("text_content", "已开抢");
            linkedList_time.get(6).put("text_content", "已开抢");
            linkedList_time.get(7).put("text_content", "已开抢");
            linkedList_time.get(8).put("text_content", "已开抢");
            linkedList_time.get(9).put("text_content", "正在快抢中");
        }

        // Uses the same centering arithmetic as a tap. If either child lookup returns null,
        // getLeft throws and the catch instead scrolls until position flag_time + 2 comes into
        // view.
        try {
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            int middle = flag_time;
            //获取第一个和最后一个的View
            View firstItemView = rv_time.getChildAt(middle - firstItem);
            int distance = firstItemView.getLeft();
            int left1 = rv_time.getChildAt(lastItem - middle).getLeft();
            //跳转位置与居中位置的偏移量
            int move = distance - left1;
            //直接滑动到居中位置
            rv_time.scrollBy(move / 2, 0);
        } catch (Exception e) {
            e.printStackTrace();
            rv_time.smoothScrollToPosition(flag_time + 2);
        }

        // Selects the current slot and makes it the one the first load requests; for example,
        // flag_time 5 gives hour_type "6".
        recyclerHorizGrabAdapter.setNotify(flag_time);
        hour_type = linkedList_time.get(flag_time).get("index").toString();
        // The goods list and no-data view are bound here, after the strip, so getGrabItTab cannot
        // run safely before this point.
        ll_nodata = findViewById(R.id.ll_nodata);
        mRecyclerVIew = (EasyRecyclerView) findViewById(R.id.mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerVIew.setLayoutManager(layoutManager);
        mRecyclerVIew.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Shared by pull-to-refresh, slot taps and the first load, and always restarts at page 1.
        refreshListener = () -> {
            page = 1;
            getGrabItTab();
        };
        mRecyclerVIew.setRefreshListener(refreshListener);
        grabItTabAdapter = new GrabItTabAdapter(this);
        mRecyclerVIew.setAdapter(grabItTabAdapter);

        // Opens the detail screen for the tapped goods by its item id, with type 1.
        grabItTabAdapter.setOnClickListener(bean -> {
            DetailBean detailBean = new DetailBean();
            detailBean.setType(1);
            detailBean.setItemId(bean.getItem_id());
            startActivity(GoodsDetailActivity.newIntent(this.getApplication(), detailBean));
        });

        // Load-more: when the footer shows, page advances and the next page is fetched; a failed
        // fetch undoes the increment inside getGrabItTab.
        grabItTabAdapter.setMore(R.layout.view_more_progress, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                page = page + 1;
                getGrabItTab();
            }

            @Override
            public void onMoreClick() {

            }
        });

        // Posted to the refresh view's queue, so the first load and its spinner start after onInit
        // has returned.
        mRecyclerVIew.getSwipeToRefresh().post(() -> {
            mRecyclerVIew.setRefreshing(true);
            refreshListener.onRefresh();
        });

    }


    /**
     * Fetches one page of goods for the current page and hour_type, with the cached token in the
     * query (empty if none). On code 1001 it stores total_pages, clears everything when page is 1,
     * turns each item into a GoodsBean and hands only that page's beans to the adapter.
     */
    private void getGrabItTab() {
        String url = UrlBean.INSTANCE.getGRAB_IT_TAB() + "?page=" + page + "&search=hour_type:" + hour_type + "&token=" + CacheData.getLoadCache(this).getString("token", "");
        httpRequestModel.onGetHttpOkGo(this, url, new RequestCallBack() {
            @Override
            public void onSuccess(String s) {
                // Stops the spinner for every response, before parsing has a chance to fail.
                mRecyclerVIew.setRefreshing(false);
                Log.d("GrabItTab", s);
                try {
                    JSONObject jo = new JSONObject(s);
                    int requestCode = jo.getInt("code");
                    if (requestCode == 1001) {
                        // The outer data object holds meta.pagination and also the item array,
                        // under a second data key.
                        JSONObject data = new JSONObject(jo.getString("data"));

                        JSONObject jo_meta = new JSONObject(data.getString("meta"));
                        JSONObject jo_pagination = new JSONObject(jo_meta.getString("pagination"));
                        totalPage = jo_pagination.getInt("total_pages");

                        GoodsBean mGoodsBean;
                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                        // Page 1 means a refresh or a new slot, so goods from earlier pages or
                        // another slot are dropped first.
                        if (page == 1) {
                            list.clear();
                            grabItTabAdapter.clear();
                        }
                        // only this page's items go to the adapter; list keeps all pages
                        List<GoodsBean> pageList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            mGoodsBean = new GoodsBean();
                            mGoodsBean.setImg(jsonObject.getString("pic_url"));
                            mGoodsBean.setId(jsonObject.getString("id"));
                            mGoodsBean.setItem_id(jsonObject.getString("itemid"));
                            mGoodsBean.setTitle(jsonObject.getString("title"));
                            mGoodsBean.setShort_title(jsonObject.getString("short_title"));
                            mGoodsBean.setPerson_num(jsonObject.getString("sales"));
                            // The display price gets a ¥ prefix after CacheData.deleteZeor, while
                            // the raw final_price is stored separately below.
                            mGoodsBean.setSelling_price("¥" + CacheData.deleteZeor(jsonObject.getString("final_price")));
                            mGoodsBean.setType(jsonObject.getInt("type"));
                            mGoodsBean.setFinal_price(jsonObject.getString("final_price"));
                            mGoodsBean.setPrice(jsonObject.getString("price"));
                            mGoodsBean.setCoupon("¥" + jsonObject.getString("coupon_price"));
                            // A missing commission_rate yields an empty string, which
                            // Float.parseFloat rejects, and the whole response then goes to the
                            // catch below.
                            mGoodsBean.setCommission_rate(Float.parseFloat(jsonObject.optString("commission_rate")));
                            mGoodsBean.setVolume(String.valueOf(jsonObject.getInt("volume")));
                            list.add(mGoodsBean);
                            pageList.add(mGoodsBean);
                        }

                        // Checks the cumulative list, so an empty later page keeps the earlier
                        // items visible.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            mRecyclerVIew.setVisibility(View.GONE);
                        } else {
                            mRecyclerVIew.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }

                        grabItTabAdapter.addAll(pageList);
                    } else {
                        // Any code other than 1001 shows the server's message and the no-data
                        // view.
                        ToastUtils.showShortToast(GrabItTabActivity.this, jo.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        mRecyclerVIew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(GrabItTabActivity.this, "数据异常");
                    // Moving page back makes the next load-more request the same page again. On
                    // page 1 there is nothing to keep, so the empty view shows instead.
                    if (page > 1) {
                        page = page - 1;
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                        mRecyclerVIew.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showShortToast(GrabItTabActivity.this, "网络异常");
                mRecyclerVIew.setRefreshing(false);
                // Same rollback as for a parse failure.
                if (page > 1) {
                    page = page - 1;
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    mRecyclerVIew.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests that carry this activity as their tag, so they stop when the
        // screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onInit() {
        linkedList_time = new LinkedList<Map<String, Object>>();
        list = new ArrayList<>();
        inData();
        inView();
        getTime();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_grab_it;
    }
}
