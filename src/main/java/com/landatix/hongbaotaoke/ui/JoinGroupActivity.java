/*
 * Shows a "join group" screen with a title bar whose only actions are closing the screen and
 * opening JoinShopGroupActivity.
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

public class JoinGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout Title_LinearLayout,JoinShopGroup_ll;
    private ImageView back_iv;
    private TextView title_tv;

    /**
     * Views are bound here, and clicks on the back arrow and the group row are routed to onClick.
     */
    @Override
    protected void onInit() {
        Title_LinearLayout = this.findViewById(R.id.Title_LinearLayout);
        title_tv = this.findViewById(R.id.Title_tv);
        title_tv.setText("加入群聊");
        back_iv = this.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        JoinShopGroup_ll = this.findViewById(R.id.JoinShopGroup_ll);
        JoinShopGroup_ll.setOnClickListener(this);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_joingroup;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar setup runs in onResume, so it is applied again each time the screen
        // returns to the foreground. The title bar is padded by the status bar height so it clears
        // a transparent status bar on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23){
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.JoinShopGroup_ll:
                // This activity is not finished, so back returns here from the shop group screen.
                startActivity(new Intent(JoinGroupActivity.this,JoinShopGroupActivity.class));
                break;
        }
    }
}
