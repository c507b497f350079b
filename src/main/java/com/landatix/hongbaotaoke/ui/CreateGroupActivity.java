/*
 * Shows the create-group menu: the back icon closes it, one row opens the friends-group screen for
 * a result and the other opens the shop-group screen directly. When the friends-group screen
 * returns result code 0x06, this screen finishes too, so both leave the stack together.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

//创建群聊
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title_LinearLayout is kept as a field because onStart pads it on every start.
     */
    private LinearLayout Title_LinearLayout, CreateFriendsGroup_ll, CreateShopGroup_ll;
    private TextView title_tv;
    private ImageView back_iv;

    @Override
    protected int onGetResId() {
        return R.layout.activity_creategroup;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("创建群聊");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        CreateFriendsGroup_ll = (LinearLayout) findViewById(R.id.CreateFriendsGroup_ll);
        CreateFriendsGroup_ll.setOnClickListener(this);
        CreateShopGroup_ll = (LinearLayout) findViewById(R.id.CreateShopGroup_ll);
        CreateShopGroup_ll.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 23 the layout is drawn under a transparent status bar, so the title bar gets
        // top padding equal to the status bar height; setPadding replaces the padding rather than
        // adding to it, so repeated onStart calls do not make it grow.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //布局延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.CreateFriendsGroup_ll:
                // Only this screen is started for a result; its request code is never checked
                // later, only the result code.
                startActivityForResult(new Intent(this, CreateFriendsGroupActivity.class), 0x06);
                break;
            case R.id.CreateShopGroup_ll:
                startActivity(new Intent(this, CreateShopGroupActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 0x06 closes this screen, whichever request produced it.
        if (resultCode == 0x06) {
            finish();
        }
    }
}
