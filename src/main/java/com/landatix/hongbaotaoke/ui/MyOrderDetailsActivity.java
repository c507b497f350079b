/*
 * Shows one order's details. onInit binds the views, sends the order id from the launching Intent
 * to the presenter, and fills the views from the "data" object of the JSON reply. That object is
 * kept in a field so onClick can later copy the order or express number and open
 * GoodsDetailActivity for the ordered item. Clicks on the item row before a reply arrives find the
 * field null and do nothing.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private ImageView headimgurl;
    private TextView TitleNameTv;
    private TextView OrderNumTv;
    private TextView OrderMoneyTv;
    private TextView HongBaoTypeTv;
    private TextView HBMoneyTv;
    private TextView OrderTimeTv;
    private TextView OrderCodeTv;
    private TextView CopyTv;
    private ImageView back_iv;
    private TextView express_numbers_tv;
    private TextView Copy_tv2;
    private LinearLayout order_LinearLayout;
    /**
     * Built with this activity as its view, but order detail results come back through the
     * listener passed in onInit, not through the IHongBaoView callbacks below.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Null until a reply parses; onClick checks it before opening the item page.
     */
    private JSONObject data;

    @Override
    protected void onInit() {
        // Views must be bound before the request, since the success callback writes straight into
        // them.
        findViews();
        // Falls back to 1 when the launching Intent carries no "id" extra.
        int id = getIntent().getIntExtra("id", 1);
        Map<String, String> params = new HashMap<>();
        // The request parameters are strings, so an id of 42 is sent as "42".
        params.put("id", id + "");
        presenter.requestOrderDetail(params, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String json) {
                Log.e("订单详情", "订单详情:" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Stored before any view is filled, so a later missing key still leaves data
                    // set and the item row clickable.
                    data = jsonObject.getJSONObject("data");
                    // Each getString throws on a missing key, and the catch then skips the
                    // remaining setters. Earlier fields stay filled and later ones keep their
                    // layout text.
                    GlideUtil.setGlide(MyOrderDetailsActivity.this, data.getString("pic_url"), headimgurl);
                    TitleNameTv.setText(data.getString("title"));
                    // A count of 3 shows as "x3".
                    OrderNumTv.setText("x" + data.getString("count"));
                    OrderMoneyTv.setText(data.getString("final_price"));
                    HBMoneyTv.setText(data.getString("credit6"));
                    OrderTimeTv.setText(data.getString("created_at"));
                    OrderCodeTv.setText(data.getString("ordernum"));
                    express_numbers_tv.setText(data.getString("express_numbers"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String error) {

            }
        });
    }

    private void findViews() {
        headimgurl = (ImageView) findViewById(R.id.headimgurl);
        TitleNameTv = (TextView) findViewById(R.id.TitleName_tv);
        OrderNumTv = (TextView) findViewById(R.id.OrderNum_tv);
        OrderMoneyTv = (TextView) findViewById(R.id.OrderMoney_tv);
        HongBaoTypeTv = (TextView) findViewById(R.id.HongBaoType_tv);
        HBMoneyTv = (TextView) findViewById(R.id.HBMoney_tv);
        OrderTimeTv = (TextView) findViewById(R.id.OrderTime_tv);
        OrderCodeTv = (TextView) findViewById(R.id.OrderCode_tv);
        CopyTv = (TextView) findViewById(R.id.Copy_tv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        express_numbers_tv = (TextView) findViewById(R.id.express_numbers_tv);
        Copy_tv2 = (TextView) findViewById(R.id.Copy_tv2);
        order_LinearLayout = (LinearLayout) findViewById(R.id.order_LinearLayout);
        // All four listeners route to onClick, which picks the action by view id.
        back_iv.setOnClickListener(this);
        CopyTv.setOnClickListener(this);
        Copy_tv2.setOnClickListener(this);
        order_LinearLayout.setOnClickListener(this);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_my_order_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every start. A transparent bar with LAYOUT_FULLSCREEN lets content draw
            // under the status bar, and LIGHT_STATUS_BAR, which needs API 23 and hence the M
            // check, turns its icons dark.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.Copy_tv:
                // Copies whatever the view currently shows: the fetched order number, or the
                // layout text if no reply has arrived.
                String orderNum = OrderCodeTv.getText().toString();
                CacheData.copyContent(this, orderNum);
                break;
            case R.id.Copy_tv2:
                String expressNum=express_numbers_tv.getText().toString();
                CacheData.copyContent(this, expressNum);
                break;
            case R.id.order_LinearLayout:
                // order details not loaded yet
                if (data == null) {
                    break;
                }
                DetailBean mbean = new DetailBean();
                // optString and optInt return "" and 0 for missing keys instead of throwing, so a
                // partial reply still opens the goods page.
                mbean.setItemId(data.optString("itemid"));
                mbean.setImg(data.optString("pic_url"));
                mbean.setType(data.optInt("type"));
                Intent intent = new Intent(MyOrderDetailsActivity.this, GoodsDetailActivity.class);
                intent.putExtra("bean", mbean);
                // The type goes out twice, as an int inside the bean and as a string extra, so a
                // type of 2 arrives as 2 and "2".
                intent.putExtra("id", data.optString("id"));
                intent.putExtra("type", data.optString("type"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {

    }

    @Override
    public void onError(@NotNull String s) {

    }
}
