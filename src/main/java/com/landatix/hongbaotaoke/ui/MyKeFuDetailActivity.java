/*
 * Shows one question and its answer on the customer-service page, picked by the int extra "type"
 * from the starting intent, which indexes two parallel string arrays. onInit binds the views and
 * fills the two text views. onStart lays the title bar under a transparent status bar on API 23
 * and above. The back icon finishes the activity.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

/**
 * 我的客服
 */
public class MyKeFuDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;

    private TextView tv_tv, detail_tv;

    /**
     * Parallel to stringDetails: the question at index i is answered by stringDetails[i]. Both
     * arrays hold ten entries, so a caller must pass a type from 0 to 9.
     */
    private String[] strings = {
            "什么是红堂?",
            "红堂商品价格低，质量有保证吗?",
            "什么时候能提现?",
            "红包是均分的吗?",
            "怎么加入更多的群?",
            "店铺群红包收到了什么时候到账?",
            "退款按实付金额退款吗?",
            "如何邀请好友进群?",
            "提现有什么限制吗?",
            "群主的优势是什么?"
    };

    private String[] stringDetails = {
            "是一个独立的电商类导购APP。通过搜索可以帮你到淘宝内所有含隐藏优惠的商品，领券跳转淘宝安全下单和付款成功后，在平台还可以领到跟消费等额的存款红包，持续生利息涨收益。 " +
                    "还是一款通过群关系，每天能拿红包拿到手软的APP，好友越多，群越大，红包越多。",
            "红堂聚合了淘宝天猫中所有的隐藏优惠券，这些优惠券其实是商家自主设置的，红堂提供的是一个让用户便捷搜索优惠券的基础服务。 " +
                    "大家会发现，领券后其实是跳转到淘宝APP进行交易，整个成交的流程也是在淘宝APP上完成的，商品的质量与从淘宝APP上直接购买不会有任何差别，当然，具体商家的选择需要用户自行对比判断。",
            "每月的25好提现。",
            "每个领取的红包全是手气红包，随机的。",
            "每个用户会自动加入全国群以及邀请人邀请进入的群。如需更多的群组，可自行创建群并邀请好友加入。",
            "会立即进入到存款或余额红包，红小二会在次日存入到存款或余额红包。",
            "退款金额按实付金额退还，过多的退款会使利率下降，保持良好的购物行为哦！",
            "选择群，发送二维码邀请进群，好友下载APP进群。",
            "最少满1元提现。",
            "群里好友每次购物，群主可以获得购物红包奖励。"
    };


    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_mykefudetail;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("我的客服");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        tv_tv = findViewById(R.id.tv_tv);
        detail_tv = findViewById(R.id.detail_tv);

        Intent intent = getIntent();
        // -1 is the default when the extra is absent. In that case both text views keep whatever
        // text the layout gives them.
        int type = intent.getIntExtra("type", -1);

        if (type != -1) {
            tv_tv.setText(strings[type]);
            detail_tv.setText(stringDetails[type]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, not only once. setPadding replaces the old values, so a
        // repeated call does not add more top padding. The layout flags let content draw under the
        // status bar, and the padding by the status bar height keeps the title below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置Title的padding
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only back_iv registers this listener, so any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
