/*
 * Lists the goods comments passed in the launching intent under the key pinglun, in a vertical
 * RecyclerView under a white title bar with a dark back icon. The back icon closes the screen.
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
import com.landatix.hongbaotaoke.adapter.VipGoodsPingLunAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.VipGoodsDetailBean;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

import java.util.List;

//商品评论
public class VipGoodsPingLunActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout Title_LinearLayout;
    private ImageView back_iv;
    private TextView title_tv;
    private RecyclerView recyclerView;

    private List<VipGoodsDetailBean.DataBeanX.DataBean.CommentBean> commentBeanList;

    @Override
    protected int onGetResId() {
        return R.layout.activity_vipgoodspinglun;
    }

    @Override
    protected void onInit() {

        // The comments arrive as a parcelable ArrayList; if the extra is absent this is null and
        // is handed to the adapter that way.
        commentBeanList = getIntent().getParcelableArrayListExtra("pinglun");

        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        // The title bar is white, so the title text and back icon are switched to dark variants to
        // stay readable.
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("商品评价");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        VipGoodsPingLunAdapter adapter = new VipGoodsPingLunAdapter(this, commentBeanList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On API 23 and up the layout extends under a transparent status bar. Top padding equal to
        // the status bar height keeps the title clear of the system icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //设置状态栏字体为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
