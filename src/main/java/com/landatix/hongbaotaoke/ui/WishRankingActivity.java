/*
 * Shows the wish-fulfilment ranking with pull-to-refresh and load-more, plus a banner with the
 * user's own rank written in Chinese numerals. page and totalPageNum drive paging: refresh resets
 * page to 1, load-more increments it while it is below totalPageNum, and each request passes page
 * to the presenter. onInfoSuccess stores the server's last page, shows or hides the rank banner,
 * then clears the list for page 1 or appends otherwise. It then attaches a fresh adapter over the
 * accumulated list. DataIsSuccess closes whichever spinner is active with the outcome.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishRankingAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishRankingBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WishRankingActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private LinearLayout Title_LinearLayout, Search_LinearLayout, PH_LinearLayout;
    private TextView title_tv, MingCi_tv;
    private ImageView back_iv;
    private RecyclerView wishRanking_recyclerView;
    /**
     * Starts at 1, equal to page, so a load-more before any reply makes no request; it is then set
     * from last_page.
     */
    private int totalPageNum = 1;
    private int page = 1;
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private List<WishRankingBean.DataBeanXX.DataBeanX.DataBean> list = new ArrayList<>();
    private SmartRefreshLayout smart;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishranking;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("还愿排行榜");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        MingCi_tv = findViewById(R.id.MingCi_tv);
        wishRanking_recyclerView = findViewById(R.id.WishRanking_RecyclerView);
        wishRanking_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        smart = findViewById(R.id.smart);
        //刷新和加载数据
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (page < totalPageNum){
                    page++;
                    presenter.requestWishRankingList(page);
                    // Closes the footer after 5000 ms at the latest; a reply closes it earlier
                    // through DataIsSuccess.
                    refreshLayout.finishLoadMore(5000);
                }else{
                    // No further pages: the footer closes after 1000 ms as successful, without
                    // setting the no-more-data state.
                    refreshLayout.finishLoadMore(1000, true, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.requestWishRankingList(page);
                // Same 5000 ms fallback as load-more; DataIsSuccess ends the refresh sooner when a
                // reply arrives.
                refreshLayout.finishRefresh(5000);
            }
        });
        PH_LinearLayout = findViewById(R.id.PH_LinearLayout);
        presenter.requestWishRankingList(page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));//设置状态栏背景色
            View decorView = getWindow().getDecorView();
            //内容延伸到状态栏下
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String data) {
        DataIsSuccess(true);
        WishRankingBean wishRankingBean = new Gson().fromJson(data, WishRankingBean.class);
        totalPageNum = wishRankingBean.getData().getData().getLast_page();
        // An empty or missing rank hides the banner; otherwise the rank text is parsed as an int
        // and converted, e.g. "3" gives 第三名.
        if (!TextUtils.isEmpty(wishRankingBean.getData().getRank())){
            MingCi_tv.setText("你位于好友排名第"+num2Chinese(Integer.parseInt(wishRankingBean.getData().getRank()))+"名！");
            PH_LinearLayout.setVisibility(View.VISIBLE);
        }else{
            PH_LinearLayout.setVisibility(View.GONE);
        }
        // page still holds the number that was requested, so page 1 (initial load or refresh)
        // replaces the list and later pages append to it.
        if (page == 1){
            list.clear();
        }
        list.addAll(wishRankingBean.getData().getData().getData());
        // A new adapter is attached on each reply, covering the whole accumulated list.
        WishRankingAdapter adapter = new WishRankingAdapter(this, list);
        wishRanking_recyclerView.setAdapter(adapter);
    }

    /*
     *  将阿拉伯数字转化成汉字
     */
    public  String num2Chinese(int num){
        // 10 to 19 are handled apart so that 15 gives 十五, not 一十五; 10 recurses on 0, whose loop
        // never runs and yields "", giving 十.
        if(num>=10 && num<20){
            return "十"+num2Chinese(num%10);
        }
        // Digits are read from the lowest position up, and each non-zero digit is prepended with
        // its unit; unit has four entries, so input is limited to 0 to 9999, while 0 and negatives
        // return "".
        String numT[]={"零","一","二","三","四","五","六","七","八","九"};
        String unit[] = {"","十","百","千"};
        StringBuilder stringT = new StringBuilder();//存储最后字符串
        StringBuilder tempString = new StringBuilder();
        int i = 0; //unit[]数组的下标
        int j; //每一位的数字
        boolean istop=true;//为true时遇到零不再补"零"
        while(num>0){
            j = num%10;
            // A zero adds one 零 only if a non-zero digit already sits to its right and none was
            // added since. Example 105: 五, then 零, then 一百, giving 一百零五. Example 120: the zero is
            // skipped, then 二十 and 一百, giving 一百二十.
            if(j==0){
                if(!istop){
                    stringT.insert(0, numT[j]);
                    istop=true;
                }
            }else{
                tempString.delete(0, tempString.length());//清空临时字符串

                tempString.append(numT[j]);//汉字存储
                tempString.append(unit[i]);//单位存储
                stringT.insert(0, tempString);//插到第一个位置
                istop=false;
            }
            // For positive ints this equals num / 10, dropping the digit just handled.
            num=(int) Math.floor(num/10f);
            i++;
        }
        return stringT.toString();
    }

    @Override
    public void onError(@NotNull String msg) {
        DataIsSuccess(false);
        // Closes the active spinner as failed and shows the message passed to this callback.
        ToastUtils.showShortToast(WishRankingActivity.this, msg);
    }

    /**
     * The else-if closes at most one spinner per reply; during the initial load neither is active,
     * so nothing is closed.
     */
    private void DataIsSuccess(boolean success){
        if (smart.isRefreshing()){
            smart.finishRefresh(success);
        }else if (smart.isLoading()){
            smart.finishLoadMore(success);
        }
    }
}
