/*
 * Shows one goods item, chosen by the id in the launching intent, and lets the user buy it. onInit
 * requests the detail through the presenter, and the JSON result comes back through onInfoSuccess.
 * That method fills in the image, prices, title, button label and a sold-progress bar, then binds
 * the detail images. Tapping the buy button shows a progress dialog and sends a purchase request
 * with the same id. On success it shows the returned message and closes the screen; on failure it
 * only dismisses the dialog and shows the error.
 */
package com.landatix.hongbaotaoke.ui;

import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.VipGoodsDetailImageAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishDaiBiGoodsDetailBean;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class WishDaiBiGoodsDetailActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {


    private LinearLayout back_ll;
    private ImageView headimgurl;
    private TextView Money_tv;
    private TextView FinalPrice_tv;
    private TextView Title_tv;
    private TextView Progress_tv;
    private TextView LastNum_tv;
    private ProgressBar DaiBiGoodsProgress_pb;
    private TextView DaiBiGoodsBuy_tv;
    private RecyclerView DaiBiGoodsDetail_RecyclerView;

    /**
     * Read from the intent extra "goods_id" in onInit and used by both the detail request and the
     * buy request.
     */
    private String goods_id;
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    /**
     * Progress dialog shown while a purchase request is pending.
     */
    private XProgressDialog mDialog;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishdaibigoodsdetail;
    }

    @Override
    protected void onInit() {
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);

        goods_id = getIntent().getStringExtra("goods_id");

        back_ll = findViewById(R.id.back_ll);
        back_ll.setOnClickListener(this);

        headimgurl = findViewById(R.id.headimgurl);
        Money_tv = findViewById(R.id.Money_tv);
        FinalPrice_tv = findViewById(R.id.FinalPrice_tv);
        Title_tv = findViewById(R.id.Title_tv);
        Progress_tv = findViewById(R.id.Progress_tv);
        LastNum_tv = findViewById(R.id.LastNum_tv);
        DaiBiGoodsProgress_pb = findViewById(R.id.DaiBiGoodsProgress_pb);
        DaiBiGoodsBuy_tv = findViewById(R.id.DaiBiGoodsBuy_tv);
        DaiBiGoodsBuy_tv.setOnClickListener(this);
        DaiBiGoodsDetail_RecyclerView = findViewById(R.id.DaiBiGoodsDetail_RecyclerView);
        DaiBiGoodsDetail_RecyclerView.setLayoutManager(new LinearLayoutManager(WishDaiBiGoodsDetailActivity.this));
        DaiBiGoodsDetail_RecyclerView.setNestedScrollingEnabled(false);

        // The response arrives through the IHongBaoView callbacks onInfoSuccess or onError, not
        // through a listener.
        presenter.requestWishDaiBiGoodsDetail(goods_id);

    }

    @Override
    protected void onStart() {
        super.onStart();
        //手机状态栏透明
        if (Build.VERSION.SDK_INT >= 23) {
            // Pads the top bar by the status-bar height because, on API 23 and above, content is
            // drawn under the transparent status bar.
            back_ll.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.DaiBiGoodsBuy_tv:
                // The isShowing check keeps a repeated tap from calling show on an already visible
                // dialog.
                if (!mDialog.isShowing()) mDialog.show();
                presenter.requestWishBuyDaiBiGoods(goods_id, new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String info) {
                        if (mDialog.isShowing()) mDialog.dismiss();
                        ToastUtils.showShortToast(WishDaiBiGoodsDetailActivity.this, info);
                        // Closes the detail screen after a successful purchase.
                        finish();
                    }

                    @Override
                    public void onError(@NotNull String err) {
                        if (mDialog.isShowing()) mDialog.dismiss();
                        ToastUtils.showShortToast(WishDaiBiGoodsDetailActivity.this, err);
                    }
                });
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String value) {
        WishDaiBiGoodsDetailBean goodsDetailBean = new Gson().fromJson(value, WishDaiBiGoodsDetailBean.class);
        GlideUtil.HBGlide(this, goodsDetailBean.getData().getPic_url(), headimgurl);
        // Concatenating an empty string turns the final price into text, whatever its type.
        Money_tv.setText(goodsDetailBean.getData().getFinal_price() + "");
        FinalPrice_tv.setText("¥ " + goodsDetailBean.getData().getPrice());
        // Replaces the paint's flags with strike-through alone, so the original price is drawn
        // crossed out.
        FinalPrice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        Title_tv.setText(goodsDetailBean.getData().getTitle());
        DaiBiGoodsBuy_tv.setText(goodsDetailBean.getData().getCopy_price() + "HC马上抢");

        // Both counts are scaled to two decimals, rounding down, before they are compared and
        // divided.
        BigDecimal copies = new BigDecimal(goodsDetailBean.getData().getCopies()).setScale(2, BigDecimal.ROUND_DOWN);//份数
        BigDecimal buyedDecimal = new BigDecimal(goodsDetailBean.getData().getBuyed()).setScale(2, BigDecimal.ROUND_DOWN);//已购份数
        // intValue drops the fraction, so any bought count below 1 goes to the zero branch.
        // Otherwise, fewer bought than copies gives a partial percentage, and an equal or higher
        // count shows full.
        if (buyedDecimal.intValue() != 0) {
            if (buyedDecimal.compareTo(copies) == -1) {
                // Example: 37 bought of 120 copies gives 37/120 = 0.308…, rounded down to 0.30,
                // times 100 = 30.00, shown as 30%.
                BigDecimal data = buyedDecimal.divide(copies, 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100));
                DaiBiGoodsProgress_pb.setProgress(data.intValue());
                Progress_tv.setText(data.intValue() + "%");
                // Remaining slots are copies minus bought, rounded down to a whole number. For 120
                // and 37 that is 83.
                LastNum_tv.setText("剩余" + copies.subtract(buyedDecimal).setScale(0, BigDecimal.ROUND_DOWN).intValue() + "名额");
            } else {
                DaiBiGoodsProgress_pb.setProgress(100);
                Progress_tv.setText("100%");
                LastNum_tv.setText("剩余0名额");
            }
        } else {
            // Nothing bought yet, so every copy is shown as remaining.
            DaiBiGoodsProgress_pb.setProgress(0);
            Progress_tv.setText("0%");
            LastNum_tv.setText("剩余" + copies.intValue() + "名额");
        }

        //详情图
        if (goodsDetailBean.getData().getThumb() != null) {
            VipGoodsDetailImageAdapter adapter = new VipGoodsDetailImageAdapter(this, goodsDetailBean.getData().getThumb());
            DaiBiGoodsDetail_RecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Errors from the detail request are shown as a toast, and the screen stays open.
     */
    @Override
    public void onError(@NotNull String err) {
        ToastUtils.showShortToast(this,err);
    }
}
