/*
 * Shows the user's entitlements. Three fixed lists, for group owner, city agent and province
 * agent, are always filled, and a fourth list plus its heading are chosen by the cached level_id.
 * Each list is a MyPermissionAdapter over one of the string arrays below, so changing what a level
 * offers means editing its array. onStart then places the title bar below the transparent status
 * bar.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MyPermissionAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

public class MyPermissionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Title_LinearLayout;
    private ImageView back_iv;
    private TextView title_tv;
    //用户等级
    private TextView tv_level_id;
    //用户权益RecyclerView
    private RecyclerView recyclerView;
    //群主
    private RecyclerView recyclerView1;
    //城市
    private RecyclerView recyclerView2;
    //省级
    private RecyclerView recyclerView3;

    /**
     * Level 1 entries, 11 items. Each string carries its own visible number prefix, so inserting
     * an item means renumbering the rest by hand.
     */
    private String equities_No1[] = {"1.首页购物领取优惠券", "2.自动抢红包时长1小时", "3.抢红包上限100个"
            , "4.首页购物存款金额增加比例100%", "5.首页购物赠送HC比例100%", "6.提现手续费2%，最低0.1元"
            , "7.提现到账时效：3个工作日之内", "8.每周提现次数1次", "9.免费参与HC竞猜活动", "10.直接推荐佣金比例10%"
            , "11.直接推荐购物存款佣金比例10%"};

    /**
     * Level 2 entries, 13 items.
     */
    private String equities_No2[] = {"1.在掌柜页面领取一个星级礼包", "2.首页购物领取优惠券", "3.自动抢红包无限时长", "4.抢红包上限增加10000个"
            , "5.首页购物存款金额增加比例110%", "6.首页购物赠送HC比例110%", "7.提现手续费0", "8.提现到账时效：1个工作日之内"
            , "9.每周提现次数3次", "10.免费参与HC竞猜活动", "11.激活许愿玩法，可免费许愿获得心仪商品", "12.直接推荐佣金比例20%"
            , "13.直接推荐用户购物存款佣金比例20%"};

    /**
     * Level 3 entries, 14 items. From this level on, indirect referral rates are included.
     */
    private String equities_No3[] = {"1.首页购物领取优惠券", "2.自动抢红包无限时长", "3.抢红包上限增加10000个"
            , "4.首页购物存款金额增加比例120%", "5.首页购物赠送HC比例120%", "6.提现手续费0", "7.提现到账时效：1个工作日之内"
            , "8.每周提现次数3次", "9.免费参与HC竞猜活动", "10.可免费许愿获得心仪商品", "11.直接推荐佣金比例25%", "12.间接推荐佣金比例20%"
            , "13.直接推荐用户购物存款佣金比例25%", "14.间接推荐用户购物存款佣金比例20%"};

    /**
     * Level 4 entries, 14 items, in the same order as level 3 but with higher percentages.
     */
    private String equities_No4[] = {"1.首页购物领取优惠券", "2.自动抢红包无限时长", "3.抢红包上限增加10000个"
            , "4.首页购物存款金额增加比例130%", "5.首页购物赠送HC比例130%", "6.提现手续费0", "7.提现到账时效：1个工作日之内"
            , "8.每周提现次数3次", "9.免费参与HC竞猜活动", "10.可免费许愿获得心仪商品", "11.直接推荐佣金比例50%", "12.间接推荐佣金比例25%"
            , "13.直接推荐用户购物存款佣金比例50%", "14.间接推荐用户购物存款佣金比例25%"};

    /**
     * Single entry shown in the group owner list.
     */
    private String equities_group[] = {"所有群的群主，当群内发红包时（包括存款红包和现金红包），群主必得一个红包。"};

    /**
     * City agent list, 3 items. The province list below repeats the same structure with its own
     * rate and adds a fourth item.
     */
    private String equities_city[] = {"1.个人推广账户直接开通三星掌柜权益（仅限一个账户）", "2.市级代理即为本市购物红包群的群主，享本群群主权益", "3.本市行政区域范围内所有用户每产生一位一星掌柜，该市代理享受2.5%佣金"};

    private String equities_province[] = {"1.个人推广账户直接开通三星掌柜权益（仅限一个账户）", "2.省级代理即为本省购物红包群的群主，享本群群主权益", "3.本省行政区域范围内所有用户每产生一位一星掌柜，该省代理享受1.25%佣金"
            , "4.省级代理拥有本省范围内市级代理招商权"};

    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("我的权益");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        tv_level_id = (TextView) findViewById(R.id.tv_level_id);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        //初始化显示
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off only on the three fixed lists; the level list keeps the
        // default.
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView3.setNestedScrollingEnabled(false);
        // These three adapters do not depend on the level, so they are set before level_id is
        // read.
        MyPermissionAdapter adapter1 = new MyPermissionAdapter(this, equities_group);
        recyclerView1.setAdapter(adapter1);
        MyPermissionAdapter adapter2 = new MyPermissionAdapter(this, equities_city);
        recyclerView2.setAdapter(adapter2);
        MyPermissionAdapter adapter3 = new MyPermissionAdapter(this, equities_province);
        recyclerView3.setAdapter(adapter3);

        // Defaults to 0 when no level has been cached.
        int level_id = CacheData.getLoadCache(this).getInt("level_id", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Levels 1 to 4 map to equities_No1 to No4 with the matching heading. Any other value,
        // including the default 0, sets no adapter, so the level list stays empty and tv_level_id
        // keeps its layout text.
        switch (level_id) {
            case 1:
                tv_level_id.setText("普通掌柜权益");
                MyPermissionAdapter adapter = new MyPermissionAdapter(this, equities_No1);
                recyclerView.setAdapter(adapter);
                break;
            case 2:
                tv_level_id.setText("一星掌柜权益");
                MyPermissionAdapter adapterx2 = new MyPermissionAdapter(this, equities_No2);
                recyclerView.setAdapter(adapterx2);
                break;
            case 3:
                tv_level_id.setText("二星掌柜权益");
                MyPermissionAdapter adapterx3 = new MyPermissionAdapter(this, equities_No3);
                recyclerView.setAdapter(adapterx3);
                break;
            case 4:
                tv_level_id.setText("三星掌柜权益");
                MyPermissionAdapter adapterx4 = new MyPermissionAdapter(this, equities_No4);
                recyclerView.setAdapter(adapterx4);
                break;
        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_permission;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The padding equals the status bar height, so the title content sits below the bar
            // once LAYOUT_FULLSCREEN lets the window draw underneath it. setPadding replaces the
            // old value on each start rather than adding to it.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // LAYOUT_STABLE keeps the layout insets fixed when system bars show or hide. Unlike
            // the order details screen, no light status bar flag is set, so the icons keep their
            // default colour.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

}
