/*
 * Shows one guessing order passed in as JSON, then fetches the user's codes for that goods item
 * and lists them. onInit parses the "data" extra into item, fills the header views, and uses
 * draw_status to choose between a pending draw (progress from count sold against copies) and a
 * finished one (winning number shown). zjCode carries the winning number from onInit to
 * onInfoSuccess. There the presenter's reply is parsed, and a matching code is moved to the front,
 * the image switches to the winning mark and shipping details may appear. findViews must run
 * before any view field is used.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MyDaiBiCodeAdapter2;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.DaiBiOrderListBean;
import com.landatix.hongbaotaoke.bean.MyDaiBiCodeBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class WishDaiBiOrderDetailsActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    private TextView name_tv;
    private TextView tv_jingcaiTime;
    private TextView tv_kaijiangTime;
    private TextView tv_kjRules;
    private ProgressBar ProgressPb;
    private TextView Progress_tv;
    private TextView tv_zjCode;
    private RecyclerView recyclerView;
    /**
     * Order parsed from the launching intent in onInit; onInfoSuccess later reads its goods and
     * address for the shipping block.
     */
    private DaiBiOrderListBean.DataBeanX.DataBean item;
    /**
     * The presenter reports back through this activity's IHongBaoView callbacks, onInfoSuccess and
     * onError.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private ImageView iv_winning;
    /**
     * Stays empty while the draw is pending; onInfoSuccess uses the empty value to skip searching
     * for a winning code.
     */
    private String zjCode = "";
    private LinearLayout expressInfo;
    private TextView NameAndPhone_tv;
    private TextView Address_tv;
    private TextView express_numbers;
    private ImageView GoodsIv;

    @Override
    protected void onInit() {
        findViews();
        tv_kjRules.setVisibility(View.VISIBLE);
        title_tv.setText("HC 竞猜");

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        Gson gson = new Gson();
        // The "data" extra must hold this order's JSON, because every getGoods() call below relies
        // on item being filled.
        item = gson.fromJson(data, DaiBiOrderListBean.DataBeanX.DataBean.class);
        GlideUtil.setGlide(this, item.getGoods().getPic_url(), GoodsIv);
        name_tv.setText(item.getGoods().getTitle());
        if (item.getGoods().getEnd_time() != null) {
            tv_jingcaiTime.setText(item.getGoods().getEnd_time());
        } else {
            tv_jingcaiTime.setText("竞猜未完成");
        }
        if (item.getGoods().getDraw_time() != null) {
            tv_kaijiangTime.setText(item.getGoods().getDraw_time());
        } else {
            tv_kaijiangTime.setText("");
        }
        // Status 1 is shown as not yet drawn; any other value is treated as a finished draw with a
        // winning number.
        if (item.getGoods().getDraw_status() == 1) {
            tv_zjCode.setText("暂未开奖");
            iv_winning.setVisibility(View.GONE);
            // Both values are cut to two decimals before they are compared and divided.
            BigDecimal bd1 = new BigDecimal(item.getGoods().getCopies()).setScale(2, BigDecimal.ROUND_DOWN);
            BigDecimal bd2 = new BigDecimal(item.getCount1()).setScale(2, BigDecimal.ROUND_DOWN);
            int i = bd2.compareTo(bd1);//比较2个数的大小
            // compareTo returns -1 only when the count sold is below copies; otherwise the bar is
            // full, which also keeps zero copies with zero sold away from the division below.
            if (i != -1) {
                ProgressPb.setProgress(100);
            } else {
                // Example: copies 8 and count 3 give 3/8 = 0.375, cut to 0.37, times 100 is 37.00,
                // shown as 37%.
                BigDecimal divide = bd2.divide(bd1, 2, BigDecimal.ROUND_DOWN);//相除得到小数
                BigDecimal bigDecimal100 = new BigDecimal("100");//100
                BigDecimal scaleNumber = divide.multiply(bigDecimal100);
                ProgressPb.setProgress(scaleNumber.intValue());
                Progress_tv.setText(scaleNumber.intValue()+"%");
            }
            zjCode = "";
        } else {
            tv_zjCode.setText(item.getGoods().getWinnumber());
            tv_zjCode.setTextColor(Color.parseColor("#FF6666"));
            ProgressPb.setProgress(100);
            Progress_tv.setText("100%");
            // The not-winning image is the default for a finished draw; onInfoSuccess swaps it if
            // one of the user's codes matches.
            iv_winning.setImageResource(R.mipmap.not_winning);
            iv_winning.setVisibility(View.VISIBLE);
            // Concatenating with "" yields a String that onInfoSuccess compares with each code's
            // number.
            zjCode = item.getGoods().getWinnumber()+"";
        }
        // The reply arrives in onInfoSuccess or onError, which reads zjCode, so the request must
        // follow the branch above that sets it.
        presenter.requestMyDaiBiCode(item.getGoods_id());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_kjRules:
                startActivity(new Intent(this, WishDaiBiOpenPrizeRulesActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_wish_dai_bi_order_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 23) {
            // Pads the title bar by the status bar height, so its content sits below the status
            // bar the layout now draws under.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //把布局顶上去
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Converts pixels to dp by dividing by screen density and rounding to nearest: 100 px at
     * density 3.0 gives 33.33 + 0.5, truncated to 33.
     */
    public int Px2Dp(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Binds the views of the layout from onGetResId and routes the back and rules clicks to
     * onClick; the shipping views are looked up later in onInfoSuccess instead.
     */
    private void findViews() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        GoodsIv = (ImageView) findViewById(R.id.Goods_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        ProgressPb = (ProgressBar) findViewById(R.id.Progress_pb);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        Progress_tv = (TextView) findViewById(R.id.Progress_tv);
        tv_zjCode = (TextView) findViewById(R.id.tv_zjCode);
        tv_jingcaiTime = (TextView) findViewById(R.id.tv_jingcaiTime);
        tv_kaijiangTime = (TextView) findViewById(R.id.tv_kaijiangTime);
        tv_kjRules = (TextView) findViewById(R.id.tv_kjRules);
        iv_winning = (ImageView) findViewById(R.id.iv_winning);
        tv_kjRules.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }


    @Override
    public void onInfoSuccess(@NotNull String result) {
        Gson gson = new Gson();
        MyDaiBiCodeBean myDaiBiCodeBean = gson.fromJson(result, MyDaiBiCodeBean.class);
        // Only a finished draw has a non-empty zjCode, so a pending order lists the codes as
        // returned.
        if (!zjCode.equals("")) {
            for (int i = 0; i < myDaiBiCodeBean.getData().size(); i++) {
                if (myDaiBiCodeBean.getData().get(i).getNumber().equals(zjCode)) {
                    // Adding at index 0 shifts every element right, so the original match now sits
                    // at i + 1 and is removed from there: [a, b, W] with i = 2 becomes [W, a, b,
                    // W], then [W, a, b].
                    myDaiBiCodeBean.getData().add(0, myDaiBiCodeBean.getData().get(i));
                    myDaiBiCodeBean.getData().remove(i + 1);
                    iv_winning.setImageResource(R.mipmap.winning);
                    iv_winning.setVisibility(View.VISIBLE);
                    expressInfo = findViewById(R.id.expressInfo);
                    NameAndPhone_tv = findViewById(R.id.NameAndPhone_tv);
                    Address_tv = findViewById(R.id.Address_tv);
                    express_numbers = findViewById(R.id.express_numbers);
                    // Shipping name, phone, address and tracking number are filled only when
                    // is_confirm is 1; otherwise the block is hidden.
                    if (item.getGoods().getIs_confirm()==1){
                        expressInfo.setVisibility(View.VISIBLE);
                        NameAndPhone_tv.setText(item.getAddress().getName()+"      "+item.getAddress().getPhone());
                        Address_tv.setText(item.getAddress().getRegion()+item.getAddress().getAddress());
                        express_numbers.setText(item.getGoods().getExpress_numbers());
                    }else {
                        expressInfo.setVisibility(View.GONE);
                    }
                    // Stops at the first match, so the loop does not keep walking the list it has
                    // just reordered.
                    break;
                }
            }
        }
        // The adapter gets the reordered list together with zjCode, which is empty when the draw
        // is pending; codes are laid out two per row.
        MyDaiBiCodeAdapter2 adapter = new MyDaiBiCodeAdapter2(this, myDaiBiCodeBean.getData(), zjCode);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void onError(@NotNull String result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tv_kjRules.setVisibility(View.GONE);
    }
}
