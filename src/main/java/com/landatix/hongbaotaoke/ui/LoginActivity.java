/*
 * Runs WeChat sign-in for the login screen. Once the user ticks the agreement box, the login
 * button sends a WeChat authorization request, and the returned code arrives as an EventBus event
 * that starts a chain of callbacks. The code is exchanged for openid, unionid and an access token;
 * the token then fetches the nickname, avatar and sex; these activity fields become the body of a
 * POST to the login endpoint. If no province and city are held, the flow first asks for one
 * Tencent location update and logs in from that callback. A success code of 1001 stores session
 * data in the shared preferences cache, connects RongIM, posts a login_state event and closes the
 * screen.
 */
package com.landatix.hongbaotaoke.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.AppManager;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.LoginMoreDialogShow;
import com.landatix.hongbaotaoke.wxapi.Constants;
import com.lzy.okgo.OkGo;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements TencentLocationListener so that wechatLogin can register this activity for region
 * updates; onLocationChanged removes the registration and onDestroy removes it again.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener {
    /**
     * Assigned the current instance in onInit, so it refers to the most recently initialized login
     * screen.
     */
    public static LoginActivity loginActivity;
    /**
     * Shared request helper, used here only for the two WeChat GET calls that come before the
     * app's own login POST.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private ImageView iv_xieyi;
    /**
     * nikeName, unionid and imageUrl are filled in by the WeChat callbacks and then read by both
     * wechatLogin and ywtlogin when they build the POST parameters.
     */
    private String nikeName;
    private String unionid;
    private String imageUrl;
    /**
     * Starts as an empty string and is replaced in getWxInfo; it is sent as the openid parameter.
     */
    private String openid = "";
    /**
     * Stays -1 until getWxMineInfo reads the WeChat sex field; it is not part of the login
     * parameters.
     */
    private int sex = -1;
    /**
     * Agreement flag: 0 means not ticked and 1 means ticked. Both the WeChat button and the
     * phone-login entry refuse to proceed while it is 0.
     */
    private int xieyi = 0;
    private static final String TAG = "LoginActivity";

    /**
     * mLongitude and mLatitude are filled only in startLocation, where they are logged.
     */
    private String mLongitude = "";
    private String mLatitude = "";

    /**
     * adminArea and locality stay null until getAdress resolves an address. wechatLogin posts
     * immediately only when both are non-null; otherwise it requests a Tencent location.
     */
    private String adminArea;
    private String locality;

    /**
     * Factory for an intent that opens this screen from any context.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Progress dialog shown once the WeChat code arrives. It is dismissed on any WeChat error or
     * when the login POST returns.
     */
    private XProgressDialog mDialog;

    /**
     * Creates the dialog and wires the three clickable views and the agreement checkbox to
     * onClick. It must run before LoginEvent can fire, because LoginEvent calls mDialog.
     */
    private void inView() {
        mDialog = new XProgressDialog(this);

        findViewById(R.id.ll_more).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_xeyi).setOnClickListener(this);
        iv_xieyi = findViewById(R.id.iv_xieyi);
        iv_xieyi.setOnClickListener(this);
    }

    /**
     * The NewApi warning is suppressed because the status-bar calls are guarded by the SDK 23
     * check below.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onStart() {
        super.onStart();
        // On API 23 and above, the status bar is made transparent, and the layout is drawn under
        // it with dark status icons (light-status-bar flag).
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the four ids wired in inView reach this switch.
        switch (view.getId()) {
            // Opens phone login only after the agreement is ticked. With xieyi == 0 the user sees
            // a reminder toast instead.
            case R.id.ll_more:
                //更多登录方式
                if (xieyi == 0){
                    ToastUtils.showShortToast(this,"请先同意用户协议!");
                }else {
                    startActivity(new Intent(this,HBLoginPhoneActivity.class));
                }
                break;
            // Opens the agreement page, passing a title and the flag value 2 as extras to
            // PartnerFaqActivity.
            case R.id.tv_xeyi:
                startActivity(new Intent(this, PartnerFaqActivity.class)
                        .putExtra("name", "注册协议")
                        .putExtra("flag",2));
                break;
            // Toggles the agreement state and its icon together. One tap from 0 sets 1 with the
            // checked image, and a second tap returns to 0 with the unchecked image.
            case R.id.iv_xieyi:
                if (xieyi == 0) {
                    xieyi = 1;
                    iv_xieyi.setImageResource(R.drawable.login_check);
                } else {
                    xieyi = 0;
                    iv_xieyi.setImageResource(R.drawable.login_uncheck);
                }
                break;
            // WeChat login also requires the agreement. The result does not come back to this
            // method; WeChat's reply arrives later through LoginEvent.
            case R.id.tv_login:
                if (xieyi == 0){
                    ToastUtils.showShortToast(this,"请先同意用户协议!");
                }else {
                    // Checks that the WeChat app is present before sending. Otherwise the user
                    // gets an install prompt and no request is made.
                    if (TKApplication.api.isWXAppInstalled()) {
                        final SendAuth.Req req = new SendAuth.Req();
                        // The snsapi_userinfo scope lets the later /sns/userinfo call return the
                        // nickname and avatar; the state string is returned by WeChat with the
                        // reply.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        TKApplication.api.sendReq(req);
                    } else {
                        ToastUtils.showShortToast(this, "你还没有安装微信，请安装合适版本的微信");
                    }
                }
                break;
        }
    }

    /**
     * 登录更多 dialog
     */
    private LoginMoreDialogShow loginMoreDialogShow;

    /**
     * Builds a non-cancelable bottom sheet with close, forgot-password and phone-login actions.
     * Each action dismisses the dialog before navigating.
     */
    private void moreDialog() {
        loginMoreDialogShow = new LoginMoreDialogShow(LoginActivity.this);
        loginMoreDialogShow.setCancelable(false);
        loginMoreDialogShow.setCancelDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginMoreDialogShow.dismiss();
            }
        });
        loginMoreDialogShow.setPasswordDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginMoreDialogShow.dismiss();
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
        loginMoreDialogShow.setWechatDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginMoreDialogShow.dismiss();
                startActivity(new Intent(LoginActivity.this, HBLoginPhoneActivity.class));
            }
        });
        // The layout parameters are edited and then written back with setAttributes; without that
        // call the full width and the bottom gravity would not take effect.
        Window window = loginMoreDialogShow.getWindow();
        WindowManager.LayoutParams Dialog = window.getAttributes();
        Dialog.alpha = 1.0f;
        Dialog.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(Dialog);
        loginMoreDialogShow.show();
    }

    /**
     * Runs on the main thread, so it can show the dialog directly. Only events whose view name is
     * "Login" are handled: flag 1 carries the WeChat authorization code in the message, and any
     * other flag only shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(EventBusBean event) {
        if (event.getView_name().equals("Login")) {
            if (event.getFlag() == 1) {
                if (!mDialog.isShowing())
                    mDialog.show();
                getWxInfo(event.getMessage());
            } else {
                ToastUtils.showShortToast(LoginActivity.this, "登录失败");
            }
        }
    }

    /**
     * 通过微信授权获取信息
     */
    private void getWxInfo(String code) {
        // Exchanges the one-time authorization code for an access token using the OAuth
        // authorization_code grant. The app id, secret and code are concatenated into the query
        // string.
        httpRequestModel.onWechatGetHttpOkGo(LoginActivity.this, UrlBean.INSTANCE.getWEIXIN() + "/sns/oauth2/access_token?appid=" + Constants.APP_ID + "&secret=" + Constants.SECRET + "&code=" + code + "&grant_type=authorization_code", new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws when a key is missing. A WeChat error body, which lacks
                    // unionid, therefore ends in the catch below, which closes the dialog and
                    // shows 登录失败.
                    unionid = object.getString("unionid");
                    openid = object.getString("openid");
                    // The unionid is cached as wx_id. apply writes asynchronously, so the next
                    // request does not wait for the disk.
                    SharedPreferences.Editor editor = CacheData.getLoadCache(LoginActivity.this).edit();
                    editor.putString("wx_id", unionid);
                    editor.apply();
                    // Chains straight into the profile request with the fresh token and openid;
                    // the login flow continues only from that callback.
                    getWxMineInfo(object.getString("access_token"), object.getString("openid"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    ToastUtils.showShortToast(LoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onError(String error) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                ToastUtils.showShortToast(LoginActivity.this, "登录失败");
            }
        });
    }

    /**
     * 通过access_token和openid获取微信用户信息
     */
    private void getWxMineInfo(String accessToken, String openid) {
        // Fetches the WeChat profile with the token from getWxInfo. Any error here closes the
        // dialog and ends the flow.
        httpRequestModel.onWechatGetHttpOkGo(LoginActivity.this, UrlBean.INSTANCE.getWEIXIN() + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openid, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("WxMineInfo", result);
                try {
                    JSONObject object = new JSONObject(result);
                    nikeName = object.getString("nickname");
                    imageUrl = object.getString("headimgurl");
                    // An empty headimgurl is replaced by a fixed default image URL, so the login
                    // POST always carries an avatar value.
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = "http://hbimg.b0.upaiyun.com/69ad7a731f43d4b8729f1a2fbe65c43801ca0f033250-EV1vMf_fw658";
                    }
                    // getInt throws if sex is missing or not numeric, so a profile without sex is
                    // treated as a failed login.
                    sex = object.getInt("sex");
                    SharedPreferences.Editor editor = CacheData.getLoadCache(LoginActivity.this).edit();
                    editor.putString("wx_name", nikeName);
                    editor.putString("wx_img", imageUrl);
                    editor.apply();
                    // Only after the name and avatar are cached does the flow move on to location
                    // and the login POST.
                    initLocalLibView();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    ToastUtils.showShortToast(LoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onError(String error) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                ToastUtils.showShortToast(LoginActivity.this, "登录失败");
            }
        });
    }


    /**
     * Assigned in initLocalLibView. startLocation and getProvider dereference it, so they depend
     * on that call having run first.
     */
    LocationManager locationManager;

    public final LocationListener mLocationListener01 = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Obtains the system LocationManager, then hands control to wechatLogin, which chooses between
     * posting now and requesting a Tencent location.
     */
    private void initLocalLibView() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        wechatLogin();
    }

    /**
     * Request code for the location permission prompt; onRequestPermissionsResult matches on the
     * same value.
     */
    private int CHY_666 = 666666;

    @TargetApi(23)
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            requestPermissions(permissions, CHY_666);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's own request code is handled here; other codes go to the superclass.
        if (CHY_666 == requestCode) {
            // grantResults[0] is the fine-location answer, since it was requested first. If it is
            // not granted, login continues without a native location; if it is granted,
            // startLocation runs again and now passes its permission check.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.e("123","微信登录授权成功");
                wechatLogin();
            } else {
                startLocation();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 获取最近一次的位置
     */
    private void startLocation() {
        // Reads the last known fix from the provider chosen by getProvider and resolves it to an
        // address.
        Log.e("原生获取地理信息","执行");
        String locationProvider = this.getProvider();
        // The method stops and prompts only when neither fine nor coarse location is granted; if
        // either is held, it continues.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermission();

            return;
        }
        // No fresh fix is requested; getLastKnownLocation returns whatever the chosen provider
        // last cached.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        mLongitude = String.valueOf(location.getLongitude());
        mLatitude = String.valueOf(location.getLatitude());
        Log.e("Mainlocation", "Location纬度：" + mLatitude + "\n" + "经度:  " + mLongitude);
        // The address lookup is asynchronous; login continues from its callback on the UI thread.
        getAdress(location);
    }

    /**
     * 根据经纬度查询地址
     */
    public void getAdress(final Location latLon) {
        //避免ANR，新启一个线程去查询地址
        if (latLon != null) {
            // The Geocoder lookup can block on the network, so it runs on a new thread. A null
            // location starts nothing.
            new Thread() {
                public void run() {

                    final Address address;
                    address = getAddress(LoginActivity.this, latLon.getLatitude(), latLon.getLongitude());
                    if (address != null) {
                        // Field writes and wechatLogin go back to the main thread, because
                        // wechatLogin shows toasts, touches the dialog and registers listeners. If
                        // getAdminArea or getLocality returns null, wechatLogin will still take
                        // the Tencent location branch.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adminArea = address.getAdminArea();
                                locality = address.getLocality();
                                wechatLogin();
                            }
                        });
                    } else {
                        // Without an address, wechatLogin still runs; with adminArea and locality
                        // still null, it falls back to a Tencent location request.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Mainlocation", "未获取到地址");
                                //默认直接走登陆接口
                                wechatLogin();
                            }
                        });
                    }
                }
            }.start();

        }
    }

    /**
     * 将经度和维度解析获得地址信息
     */
    private Address getAddress(Context context, double latitude, double longitude) {
        // 创建地址解析通道
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        // Returns null when the lookup throws IOException or finds no results, which makes
        // getAdress take its no-address branch.
        Address address = null;
        List<Address> addressList = null;
        try {
            // Asks for at most one result, so index 0 is the only candidate.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            // 防止获取的地址为空
            if (addressList.size() > 0) {
                address = addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * 获取高精度定位的provider
     */
    private String getProvider() {
        // 构建位置查询条件
        Criteria criteria = new Criteria();
        // 查询精度：高
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 是否查询速度：否
        criteria.setSpeedRequired(false);
        // 是否查询海拨：否
        criteria.setAltitudeRequired(false);
        // 是否查询方位角 : 否
        criteria.setBearingRequired(false);
        // 是否允许付费：否
        criteria.setCostAllowed(false);
        // 电量要求：低
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // 返回最合适的已启用的provider
        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * 微信登陆获取数据信息
     */
    private void wechatLogin() {
        // LinkedHashMap keeps the parameters in insertion order. Unionid, openid, avatar and
        // nickname come from the WeChat callbacks and are null if those were not reached.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("unionid", unionid);
        params.put("openid", openid);
        params.put("headimgurl", imageUrl);
        params.put("nickname", nikeName);
        params.put("type", "wechat");
        // Province and city are sent only when non-empty, so an empty region is omitted rather
        // than posted as "".
        if (!TextUtils.isEmpty(adminArea))
            params.put("province", adminArea);
        if (!TextUtils.isEmpty(locality))
            params.put("city", locality);
        // Both region fields must be non-null to post now. For example, adminArea "A" with
        // locality null goes to the Tencent branch, and login is finished later by ywtlogin.
        if (adminArea != null && locality != null) {
            Log.e("adminArea", adminArea + "123");
            Log.e("city", locality + "123");
            // Posts to the app's login endpoint. The response handling is the same as in ywtlogin,
            // so any change to the stored keys must be made in both places.
            HttpRequest.INSTANCE.BeginPost(UrlBean.INSTANCE.getLOGIN(), params, new IReceivedListener<String>() {
                @Override
                public void onSucceed(String result) {
                    // The dialog is dismissed before parsing, so it closes whether the response
                    // succeeds, fails or cannot be parsed.
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only 1001 counts as a successful login; any other code shows the server
                        // message.
                        int code = object.getInt("code");
                        if (code == 1001) {
                            // data is read as a string and parsed again. For a nested object,
                            // org.json's getString returns its JSON text, so this works for both
                            // an embedded object and a quoted JSON string.
                            JSONObject object1 = new JSONObject(object.getString("data"));
                            SharedPreferences.Editor editor = CacheData.getLoadCache(LoginActivity.this).edit();

                            // optString returns "" and optInt returns 0 for missing keys, so
                            // absent fields are cached as empty values rather than failing the
                            // login.
                            editor.putString("token", object1.optString("access_token"));
                            editor.putString("tag", object1.optString("tag"));
                            editor.putString("systemDeduct", object1.optString("systemDeduct"));
                            editor.putString("commissionRate", object1.optString("commissionRate"));
                            editor.putString("group_tag", object1.optString("group_tag"));
                            editor.putString("phone",object1.optString("phone"));
                            //融云
                            JSONObject user=new JSONObject(object1.getString("user"));

                            editor.putString("identifier", user.optString("identifier"));
                            editor.putString("usersig", user.optString("usersig"));
                            // headimgurl is read here with optInt, so a non-numeric value is
                            // cached as 0 under this key.
                            editor.putInt("headimgurl",user.optInt("headimgurl"));

                            editor.putInt("level_id",user.optInt("level_id"));
                            editor.putInt("new_people",user.optInt("new_people"));
                            //标志融云
                            editor.putString("rongcloudid", user.optString("rongcloudid"));
                            editor.putString("rongcloudsig",user.optString("rongcloudsig"));
                            //连接融云服务器。
                            RongIM.connect(user.optString("rongcloudsig"), new RongIMClient.ConnectCallback() {
                                /**
                                 * Token 错误
                                 */
                                @Override
                                public void onTokenIncorrect() {

                                }

                                /**
                                 * 连接融云成功
                                 * @param userid 当前 token 对应的用户 id
                                 */
                                @Override
                                public void onSuccess(String userid) {
                                    Log.d("RongIMconnect", "--onSuccess" + userid);
                                }

                                /**
                                 * 连接融云失败
                                 * @param errorCode 融云错误码
                                 */
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                    ToastUtils.showLongToast(LoginActivity.this, "即时通讯登录失败, errCode = " + errorCode);
                                    Log.d("RongIMconnect", "--onError" + errorCode);
                                }
                            });
                            // Binding flags depend on the user object. For example, phone "" with
                            // inviter_id "42" gives bind_phone 0, bind_inviter 1 and inviter "42".
                            // A non-empty phone overwrites the phone value stored earlier from
                            // data.
                            if (EmptyUtils.isEmpty(user.optString("phone"))){
                                editor.putInt("bind_phone", 0);
                                if (EmptyUtils.isEmpty(user.optString("inviter_id"))){
                                    editor.putInt("bind_inviter", 0);
                                }else {
                                    editor.putInt("bind_inviter", 1);
                                    editor.putString("inviter",user.optString("inviter_id"));
                                }
                            }else {
                                editor.putInt("bind_phone", 1);
                                editor.putString("phone",user.optString("phone"));
                                if (EmptyUtils.isEmpty(user.optString("inviter_id"))){
                                    editor.putInt("bind_inviter", 0);
                                }else {
                                    editor.putInt("bind_inviter", 1);
                                    editor.putString("inviter",user.optString("inviter_id"));
                                }
                            }
                            // All cached values are committed with one asynchronous apply. The
                            // RongIM connect above uses the signature string directly, so it does
                            // not wait for this write.
                            editor.apply();
                            // Broadcasts login_state with arg1 1 so other screens can react, then
                            // closes this screen. The RongIM callbacks may arrive after the
                            // activity has finished.
                            EventBusModel eventBusModel=new EventBusModel();
                            eventBusModel.setObj("login_state");
                            eventBusModel.setArg1(1);
                            EventBus.getDefault().post(eventBusModel);
                            LoginActivity.this.finish();
                        } else {
                            // A non-1001 code posts the same login_state event with arg1 1, but
                            // the screen stays open and shows the server's message.
                            EventBusModel eventBusModel=new EventBusModel();
                            eventBusModel.setObj("login_state");
                            eventBusModel.setArg1(1);
                            EventBus.getDefault().post(eventBusModel);
                            ToastUtils.showShortToast(LoginActivity.this, object.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(LoginActivity.this, "数据异常");
                    }
                }

                // A transport failure shows the generic network error string; no event is posted
                // and nothing is cached.
                @Override
                public void onFailed() {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    ToastUtils.showLongToast(LoginActivity.this.getBaseContext(), LoginActivity.this.getString(R.string.net_request_failed));
                }

            }, true);
        } else {
            // Requests region-level results, which is enough to get province and city.
            // onLocationChanged receives them and cancels further updates.
            TencentLocationManager mLocationManager = TencentLocationManager.getInstance(this);

            TencentLocationRequest request = TencentLocationRequest.create()
                    .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
            // Asks for updates every 1000 ms. Only the first callback is used, because
            // onLocationChanged removes the listener at once.
            request.setInterval(1000);

            // The return code of the registration is only logged; a failed registration means no
            // callback, and login does not proceed.
            int error = mLocationManager.requestLocationUpdates(request, this);
            Log.e("error", "注册监听器" + error);
        }
    }

    /**
     * Layout resource for this screen, supplied to the base activity through this hook.
     */
    @Override
    protected int onGetResId() {
        return R.layout.activity_login_home;
    }

    @Override
    protected void onDestroy() {
        // Undoes the setup from onInit: unregisters from EventBus, cancels OkGo requests tagged
        // with this activity, and removes any Tencent listener still waiting for a fix.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
        TencentLocationManager.getInstance(this).removeUpdates(this);
    }

    @Override
    protected void onInit() {
        // Registers with EventBus last, so the dialog and views from inView exist before any
        // LoginEvent can be delivered.
        loginActivity = this;
        createDialog();
        inView();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app through AppManager instead of returning to a previous screen;
        // the superclass call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 直接退出app
            AppManager.getAppManager().AppExit(LoginActivity.this);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 腾讯定位结果回调
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int code, String s) {
        // The listener is removed first, so with the 1000 ms interval only this one result
        // triggers a login.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        // Code 0 is a successful fix. Any other code still logs in, passing nulls so that province
        // and city are left out of the request.
        if (code == 0) {//定位成功
            String province = tencentLocation.getProvince();
            String city = tencentLocation.getCity();
            Log.e("Tobin", "定位成功：" + province + city);
            ywtlogin(province, city);
        } else {
            Log.e("Tobin", "定位失败：" + code + s);
            ywtlogin(null, null);
        }
    }

    /**
     * 腾讯定位状态回调
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        // Only logs the SDK's status description; it does not change the login flow.
        Log.e("腾讯SDK状态描述", s1);
    }

    /**
     * 使用腾讯定位结果调用登陆
     */
    private void ywtlogin(String pro, String city) {
        // Sends the same login request as wechatLogin, but it always posts and takes the region
        // from its arguments; adminArea and locality are left unchanged.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("unionid", unionid);
        params.put("openid", openid);
        params.put("headimgurl", imageUrl);
        params.put("nickname", nikeName);
        params.put("type", "wechat");
        if (!TextUtils.isEmpty(pro))
            params.put("province", pro);
        if (!TextUtils.isEmpty(city))
            params.put("city", city);
        // Logs "null" when a region value was not resolved.
        Log.e("adminArea", pro + "");
        Log.e("city", city + "");
        HttpRequest.INSTANCE.BeginPost(UrlBean.INSTANCE.getLOGIN(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String result) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Same success handling as wechatLogin: 1001 caches the session, connects
                    // RongIM, sets the binding flags and finishes.
                    if (code == 1001) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        SharedPreferences.Editor editor = CacheData.getLoadCache(LoginActivity.this).edit();

                        editor.putString("token", object1.optString("access_token"));
                        editor.putString("tag", object1.optString("tag"));
                        editor.putString("systemDeduct", object1.optString("systemDeduct"));
                        editor.putString("commissionRate", object1.optString("commissionRate"));
                        editor.putString("group_tag", object1.optString("group_tag"));
                        editor.putString("phone",object1.optString("phone"));
                        //融云
                        JSONObject user=new JSONObject(object1.getString("user"));

                        editor.putString("identifier", user.optString("identifier"));
                        editor.putString("usersig", user.optString("usersig"));
                        editor.putInt("headimgurl",user.optInt("headimgurl"));

                        editor.putInt("level_id",user.optInt("level_id"));
                        editor.putInt("new_people",user.optInt("new_people"));
                        //标志融云
                        editor.putString("rongcloudid", user.optString("rongcloudid"));
                        editor.putString("rongcloudsig",user.optString("rongcloudsig"));
                        //连接融云服务器。
                        RongIM.connect(user.optString("rongcloudsig"), new RongIMClient.ConnectCallback() {
                            /**
                             * Token 错误
                             */
                            @Override
                            public void onTokenIncorrect() {

                            }

                            /**
                             * 连接融云成功
                             * @param userid 当前 token 对应的用户 id
                             */
                            @Override
                            public void onSuccess(String userid) {
                                Log.d("RongIMconnect", "--onSuccess" + userid);
                            }

                            /**
                             * 连接融云失败
                             * @param errorCode 融云错误码
                             */
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                                ToastUtils.showLongToast(LoginActivity.this, "即时通讯登录失败, errCode = " + errorCode);
                                Log.d("RongIMconnect", "--onError" + errorCode);
                            }
                        });
                        // Binding flags follow the same rules as in wechatLogin. An empty phone
                        // gives bind_phone 0, and inviter is stored only when inviter_id is
                        // non-empty.
                        if (EmptyUtils.isEmpty(user.optString("phone"))){
                            editor.putInt("bind_phone", 0);
                            if (EmptyUtils.isEmpty(user.optString("inviter_id"))){
                                editor.putInt("bind_inviter", 0);
                            }else {
                                editor.putInt("bind_inviter", 1);
                                editor.putString("inviter",user.optString("inviter_id"));
                            }
                        }else {
                            editor.putInt("bind_phone", 1);
                            editor.putString("phone",user.optString("phone"));
                            if (EmptyUtils.isEmpty(user.optString("inviter_id"))){
                                editor.putInt("bind_inviter", 0);
                            }else {
                                editor.putInt("bind_inviter", 1);
                                editor.putString("inviter",user.optString("inviter_id"));
                            }
                        }
                        // One asynchronous apply commits all cached keys before the login_state
                        // event is posted.
                        editor.apply();
                        EventBusModel eventBusModel=new EventBusModel();
                        eventBusModel.setObj("login_state");
                        eventBusModel.setArg1(1);
                        EventBus.getDefault().post(eventBusModel);
                        LoginActivity.this.finish();
                    } else {
                        // Any non-1001 code posts login_state with arg1 1 and shows the server
                        // message, leaving the user on this screen to try again.
                        EventBusModel eventBusModel=new EventBusModel();
                        eventBusModel.setObj("login_state");
                        eventBusModel.setArg1(1);
                        EventBus.getDefault().post(eventBusModel);
                        ToastUtils.showShortToast(LoginActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(LoginActivity.this, "数据异常");
                }
            }

            // A network failure closes the dialog and shows the shared network error text; the
            // user can tap login again.
            @Override
            public void onFailed() {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                ToastUtils.showLongToast(LoginActivity.this.getBaseContext(), LoginActivity.this.getString(R.string.net_request_failed));
            }

        }, true);
    }

    /**
     * 状态栏颜色在 onStart 中设置
     */
    @Override
    protected void setStatusBarColor(int color) {
    }

}
