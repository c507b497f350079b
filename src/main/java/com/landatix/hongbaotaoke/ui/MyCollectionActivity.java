/*
 * Lists the user's saved goods in a paged EasyRecyclerView. Pages are loaded from the collection
 * endpoint with the cached token, and the JSON is parsed by hand into GoodsBean items. The page
 * field is shared by pull-to-refresh, load-more and the response handlers: refresh resets it to 1,
 * reaching the load-more view increments it, and failed loads step it back. Tapping an item opens
 * GoodsDetailActivity. A long press asks for confirmation, then sends a DELETE for that entry and
 * removes the row only when the server answers with code 1001.
 */
package com.landatix.hongbaotaoke.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MyCollectionAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CommomDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Title_LinearLayout;
    private EasyRecyclerView mRecyclerVIew;
    MyCollectionAdapter mAdapter;

    /**
     * Shared HTTP helper instance used for both the list and the delete requests.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    /**
     * One-based number of the most recently requested page.
     */
    private int page = 1;
    /**
     * Two-decimal format for the commission; with the HALF_UP mode set in onInit, 7.1 becomes
     * "7.10" and 1.234 becomes "1.23".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Holds the URL of the last list request.
     */
    private String strUrl = "";

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        return intent;
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void onInit() {
        createDialog();
        // Set before inView, because inView triggers the first load, which formats values with
        // this format.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        inView();
    }

    private void inView() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        findViewById(R.id.Title_ImageView).setOnClickListener(this);
        //获取RecyclerView
        mRecyclerVIew = findViewById(R.id.recyclerView);
        //设置布局管理器
        mRecyclerVIew.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        mAdapter = new MyCollectionAdapter(this);
        mRecyclerVIew.setAdapter(mAdapter);
        MyCollectionActivity activity = this;
        mAdapter.setOnClickListener(new MyCollectionAdapter.OnClickListener() {
            @Override
            public void onClick(GoodsBean bean) {
                Intent intent = new Intent(activity, GoodsDetailActivity.class);
                // The detail screen gets the goods item_id, not the collection record id used for
                // deletion, and gets type as a string.
                intent.putExtra("id", bean.getItem_id());
                intent.putExtra("type", String.valueOf(bean.getType()));
                activity.startActivity(intent);
            }
        });

        mAdapter.setOnLongClickListener(new MyCollectionAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(GoodsBean bean) {
                CommomDialog dialog = new CommomDialog(activity, R.style.ShowDialog, "确定取消收藏?", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // The row position is looked up from the bean when the user confirms,
                            // then passed to the delete request.
                            activity.deleteCollection(activity.mAdapter.getPosition(bean));
                        }
                    }
                }).setTitle("提示");
                dialog.show();

            }
        });


        //设置加载更多的view
        mAdapter.setMore(R.layout.view_more_progress, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // The page is advanced before the request; if the request fails, the handlers step
                // it back so the same page is requested again next time.
                page++;
                getCollectionTab();
            }

            @Override
            public void onMoreClick() {

            }
        });

        //设置刷新
        mRecyclerVIew.setRefreshListener(() -> {
            // A refresh resets to page 1 and empties the adapter before loading; getCollectionTab
            // also clears the adapter when page is 1.
            activity.page = 1;
            activity.mAdapter.removeAll();
            activity.getCollectionTab();
        });

        // Initial load of page 1.
        getCollectionTab();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23 and above the status bar is transparent and the layout draws beneath it, so
        // the title bar is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            Window window = getWindow();
            //状态栏设为透明
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Title_ImageView:
                finish();
                break;
        }
    }

    /**
     * 收藏数据
     */
    private void getCollectionTab() {
        // Newest entries come first (orderBy=id, sortedBy=desc); for example page 2 gives
        // "?page=2&orderBy=id&sortedBy=desc&token=…". If no token is cached, the token is the
        // empty string.
        strUrl = UrlBean.INSTANCE.getCOLLECTION_TAB() + "?page=" + page + "&orderBy=id&sortedBy=desc&token=" + CacheData.getLoadCache(this).getString("token", "");
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.d("CollectionTab", message);
                try {
                    JSONObject json = new JSONObject(message);
                    // Code 1001 means success; the items are in data.data, an object nested inside
                    // the top-level data.
                    if (json.getInt("code") == 1001) {
                        JSONObject jsonData = new JSONObject(json.getString("data"));
                        JSONArray jsonArray = new JSONArray(jsonData.getString("data"));
                        // A first-page reply replaces the current rows instead of adding to them.
                        if (page == 1) {
                            mAdapter.clear();
                        }

                        // Items are collected first and added in one call. A missing field or a
                        // non-numeric type throws partway through the loop, so nothing from that
                        // page is shown.
                        List<GoodsBean> tabs = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            GoodsBean entity = new GoodsBean();
                            entity.setImg(jsonObject.getString("pic_url"));
                            entity.setId(jsonObject.getString("id"));
                            entity.setTitle(jsonObject.getString("title"));
                            // Sales volume is shown with the "月销" (monthly sales) prefix.
                            entity.setPerson_num("月销" + jsonObject.getString("volume"));
                            entity.setSelling_price(CacheData.deleteZeor(jsonObject.getString("final_price")));
                            entity.setPrice(CacheData.deleteZeor(jsonObject.getString("price")));
                            // coupon_price is read with optString, so a missing value gives an
                            // empty string rather than an exception.
                            entity.setCoupon(jsonObject.optString("coupon_price"));
                            entity.setType(Integer.parseInt(jsonObject.getString("type")));
                            entity.setItem_id(jsonObject.getString("item_id"));
                            entity.setCommission(jsonObject.getString("commission"));
                            // An empty or missing finalCommission shows as "0.0"; otherwise it is
                            // formatted to two decimals.
                            String other_price = EmptyUtils.isEmpty(jsonObject.optString("finalCommission")) ? "0.0" : decimalFormat.format(jsonObject.optDouble("finalCommission"));
                            entity.setOther_price(other_price);
                            tabs.add(entity);
                        }
                        mAdapter.addAll(tabs);
                    } else {
                        ToastUtils.showShortToast(MyCollectionActivity.this, json.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, a later page is rolled back by one so the next load-more
                    // retries it; page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showShortToast(MyCollectionActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String message) {
                // A network failure rolls the page back in the same way as a parse failure.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showShortToast(MyCollectionActivity.this, "网络异常");
            }
        });
    }

    /**
     * 删除商品
     */
    private void deleteCollection(int position) {
        showDialog();
        // DELETE to the collection endpoint followed by "/" and the record's id field, with the
        // token as a query parameter.
        httpRequestModel.onDeleteHttpOkGo(this, UrlBean.INSTANCE.getCOLLECTION_TAB() + "/" + mAdapter.getItem(position).getId() + "?token=" + CacheData.getLoadCache(this).getString("token", ""), new RequestCallBack() {
            @Override
            public void onSuccess(String message) {
                // The progress dialog is closed before the reply is parsed, so it closes on every
                // outcome.
                dimissDialog();
                try {
                    JSONObject json = new JSONObject(message);
                    if (json.getInt("code") == 1001) {
                        // The row is removed only after the server confirms with code 1001;
                        // otherwise the server's message is shown.
                        mAdapter.remove(position);
                    } else {
                        ToastUtils.showShortToast(MyCollectionActivity.this, json.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyCollectionActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String message) {
                dimissDialog();
                ToastUtils.showShortToast(MyCollectionActivity.this, "网络异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity when the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
