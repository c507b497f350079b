/*
 * Asks a signed-in user to bind an inviter's code before going on. The code is checked for
 * presence and length, then sent with the cached token to the bind URL; a 1001 reply stores the
 * binding in the CacheData preferences and closes the page. Leaving by the back arrow or back key
 * logs out of RongIM and clears the cache instead, so the cached login is discarded. getInvitInfo
 * looks up the inviter by the same code and loads the avatar.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

public class BindInvitActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Title_linearLayout;
    private TextView Title_tv ;
    private RelativeLayout rl_invit;
    private TextView tv_name;
    private ImageView iv_icon;
    private EditText et_invit;

    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private int flag = 0;

    public static void start(Context context){
        Intent intent = new Intent(context,BindInvitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_bind_invit;
    }

    @Override
    protected void onInit() {
        // Read with default 0; start() puts no extra, so pages opened through it get 0.
        flag = getIntent().getIntExtra("flag",0);
        // The progress dialog is created here so showDialog and dimissDialog in the request
        // methods have one to use.
        createDialog();
        inView();
    }


    private void inView(){
        Title_linearLayout = findViewById(R.id.Title_LinearLayout);
        findViewById(R.id.tv_invit).setOnClickListener(this);
        Title_tv = findViewById(R.id.Title_tv);
        Title_tv.setText("绑定邀请码");
        // Same exit path as the back key: log out of RongIM, wipe all cached preferences with a
        // synchronous commit, then finish.
        findViewById(R.id.back_iv).setOnClickListener(view -> {
            RongIM.getInstance().logout();
            SharedPreferences.Editor editor = CacheData.getLoadCache(BindInvitActivity.this).edit();
            editor.clear();
            editor.commit();
            BindInvitActivity.this.finish();
        });
        et_invit = findViewById(R.id.et_invit);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Title_linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            int decorViewFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(decorViewFlag);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_invit:
                // An empty field stops here with a toast; fewer than six characters stops at the
                // next check, so "12345" is refused while "123456", or any longer code, goes on to
                // bindInvit.
                if(EmptyUtils.isEmpty(et_invit.getText().toString())){
                    ToastUtils.showShortToast(this,"请输入邀请码!");
                    return;
                }
                if(et_invit.getText().toString().length() < 6){
                    ToastUtils.showShortToast(this,"请输入六位邀请码!");
                    return;
                }
                bindInvit();
                break;

        }
    }

    //邀请人信息
    private void getInvitInfo(){
        showDialog();
        httpRequestModel.onGetHttpOkGo(this,
                UrlBean.INSTANCE.getGET_INVITER_INFO() + "?tag=" + et_invit.getText().toString()+ "&token=" + CacheData.getLoadCache(this).getString("token", ""), new RequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("InvitInfo",response);
                        dimissDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code 1001 is the server's success value here as in bindInvit; any
                            // other code shows the server's message.
                            if(object.getInt("code") == 1001){
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                GlideUtil.setRoundGlide(BindInvitActivity.this,object1.optString("headimgurl"),iv_icon);
                            }else {
                                ToastUtils.showShortToast(BindInvitActivity.this,object.getString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // A reply that fails to parse hides the inviter row, as a network
                            // error does.
                            rl_invit.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dimissDialog();
                        rl_invit.setVisibility(View.GONE);
                    }
                });
    }

    //绑定
    private void bindInvit(){
        showDialog();
        httpRequestModel.onGetHttpOkGo(this,
                UrlBean.INSTANCE.getBIND_INVITER() + "?token=" + CacheData.getLoadCache(this).getString("token", "") + "&number=" + et_invit.getText().toString(), new RequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        dimissDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // On 1001 the binding flag and the code are saved with apply, which
                            // writes in the background, then the page closes.
                            if(object.getInt("code") == 1001){
                                SharedPreferences.Editor editor = CacheData.getLoadCache(BindInvitActivity.this).edit();
                                editor.putInt("bind_inviter",1);
                                editor.putString("inviter",et_invit.getText().toString());
                                editor.apply();
                                finish();
                            }else {
                                ToastUtils.showShortToast(BindInvitActivity.this,object.getString("message"));
                            }
                        }catch (Exception e){
                            // A reply that cannot be parsed leaves the page open with no message;
                            // the dialog was already dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On network failure the dialog closes and the user stays on the page to
                        // retry.
                        dimissDialog();
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests carrying this activity as tag, so their callbacks no longer run
        // after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Empty body: nothing is applied through this hook, and inView sets the status bar itself on
     * API 23 and up.
     */
    @Override
    protected void setStatusBarColor(int statusColor) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key clears the session like the back arrow, then the default handling finishes the
        // activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            RongIM.getInstance().logout();
            SharedPreferences.Editor editor = CacheData.getLoadCache(BindInvitActivity.this).edit();
            editor.clear();
            editor.commit();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
