/*
 * Shows the signed-in user's earnings screen: a header with avatar, nickname and invitation code,
 * and a content area that switches between an all-time summary and today, this-month or last-month
 * reports. Each report is fetched from the order-report endpoint with the cached token and a
 * date_type value, then its JSON is parsed and handed to one of the two setContent overloads,
 * which replace whatever is in fl_content. A tab click first hides every indicator, shows the
 * chosen one, then starts that tab's request. The all-time view needs two requests in sequence:
 * the overall report, then today's report.
 */
package com.landatix.hongbaotaoke.ui;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CommonEarningsView;
import com.landatix.hongbaotaoke.view.FullEarningsView;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class EarningsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header views bound in onGetInstance and written only by initUserInfo's success callback.
     */
    ImageView iv_mine_icon;
    TextView tv_nickname;
    TextView tv_invitation_code;

    @Override
    protected void onGetInstance() {
        super.onGetInstance();
        // The avatar field is bound to the iv_headImage view id.
        iv_mine_icon = findViewById(R.id.iv_headImage);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_invitation_code = findViewById(R.id.tv_invitation_code);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_earnings;
    }

    @Override
    protected void onInit() {
        // The two requests fill separate views (header fields versus fl_content), so neither
        // depends on the other's result.
        initUserInfo();
        initFullEarningsOrder();
    }

    @Override
    protected void setStatusBarColor(int color) {

    }

    @Override
    public void onClick(View v) {
        // Hiding all four indicators before the switch leaves exactly one visible after a tab
        // click; for fl_back they are hidden just before the screen closes.
        restoreIndicator();
        switch (v.getId()){
            case R.id.fl_back:finish();break;
            case R.id.ly_full_earnings:findViewById(R.id.indicator_full_earnings).setVisibility(View.VISIBLE);initFullEarningsOrder();break;
            case R.id.ly_today:findViewById(R.id.indicator_today).setVisibility(View.VISIBLE);initTodayOrder();break;
            case R.id.ly_this_mouth:findViewById(R.id.indicator_this_mouth).setVisibility(View.VISIBLE);initThisMonthOrder();break;
            case R.id.ly_before_mouth:findViewById(R.id.indicator_before_mouth).setVisibility(View.VISIBLE);initBeforeMonthOrder();break;
        }
    }

    /**
     * Sets the four tab indicators to INVISIBLE rather than GONE, so their space in the layout is
     * kept and the tabs do not shift.
     */
    void restoreIndicator(){
        findViewById(R.id.indicator_full_earnings).setVisibility(View.INVISIBLE);
        findViewById(R.id.indicator_today).setVisibility(View.INVISIBLE);
        findViewById(R.id.indicator_this_mouth).setVisibility(View.INVISIBLE);
        findViewById(R.id.indicator_before_mouth).setVisibility(View.INVISIBLE);
    }


    /**
     * Builds the single-period panel; the caller passes already formatted strings, e.g. "3" orders
     * and "12.5" revenue, with their captions.
     */
    void setContent(String type,String title,String firstData/*订单数量*/,String firstTip
            /*订单数量提示*/
            ,String secondData/*收入金额*/
            ,String secondTip/*收入金额提示*/){
        FrameLayout frameLayout = findViewById(R.id.fl_content);
        frameLayout.removeAllViews();
        // Only the three period labels build a panel; any other type leaves fl_content empty,
        // because the old views were already removed above.
        switch (type){
            case "今日":
            case "本月":
            case "上月":
                // The panel fills the frame and is rebuilt on every call rather than reused.
                CommonEarningsView commonEarningsView = new CommonEarningsView(this.getBaseContext(),null);
                commonEarningsView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                commonEarningsView.setTitle(title);
                commonEarningsView.setOrderNum(firstData);
                commonEarningsView.setFirstSubTitle(firstTip);
                commonEarningsView.setOrderPrice(secondData);
                commonEarningsView.setSecondSubTitle(secondTip);
                frameLayout.addView(commonEarningsView);
            break;
        }
    }

    /**
     * Builds the all-time panel; the three String counts must be plain integers and
     * totalOrderRevenue a float literal such as "12.5".
     */
    void setContent(int todayOrderNumber,String yesterdayOrderNumber,String thisMonthOrderNumber,String lastMonthOrderNumber
            ,int totalOrderNumber,String totalOrderRevenue){
        FrameLayout frameLayout = findViewById(R.id.fl_content);
        frameLayout.removeAllViews();
        FullEarningsView fullEarningsView = new FullEarningsView(this.getBaseContext(),null);
        fullEarningsView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fullEarningsView.setTodayOrderNum(todayOrderNumber);
        // A non-numeric string throws NumberFormatException here, after removeAllViews, so the
        // frame is left empty; the calling callback catches and prints it.
        fullEarningsView.setYesterdayOrderNum(Integer.parseInt(yesterdayOrderNumber));
        fullEarningsView.setThisMonthOrderNum(Integer.parseInt(thisMonthOrderNumber));
        fullEarningsView.setBeforeMonthCommission(Integer.parseInt(lastMonthOrderNumber));
        fullEarningsView.setTotalOrderNum(totalOrderNumber);
        // The revenue arrives as text made from a float, so "NaN" parses back to NaN instead of
        // throwing.
        fullEarningsView.setTotalCommission(Float.parseFloat(totalOrderRevenue));
        frameLayout.addView(fullEarningsView);
    }

    void initUserInfo(){
        // Unlike the report requests, which fall back to an empty token, this one falls back to
        // UrlBean's TOKEN value when none is cached.
        HttpRequestModel.getInstance().onGetHttpOkGo(this, UrlBean.INSTANCE.getMINE_INFO()+"?token="+CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()), new RequestCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.d("MineInfo",data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Code 1001 is treated as success; any other code shows the server's message
                    // as a toast.
                    if (jsonObject.getInt("code") == 1001) {
                        // The profile sits two levels deep, under data and then data again, each
                        // level re-parsed from its text form.
                        JSONObject data1 = new JSONObject(jsonObject.getString("data"));
                        JSONObject jsonObject1 = new JSONObject(data1.getString("data"));
                        GlideUtil.setRoundGlide(EarningsActivity.this.getBaseContext(),jsonObject1.getString("headimgurl"),iv_mine_icon);
                        String nickname = jsonObject1.getString("nickname");
                        String invitationCode = jsonObject1.getString("hashid");
                        tv_nickname.setText(nickname);
                        tv_invitation_code.setText(invitationCode);
                    } else {
                        ToastUtils.showShortToast(EarningsActivity.this.getBaseContext(),jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON throws here; the stack trace is printed and
                    // the header keeps whatever it showed before.
                    e.printStackTrace();
                }
            }

            // A network error leaves the header unchanged and shows nothing to the user.
            @Override
            public void onError(String msg) {

            }
        });
    }

    void initTodayOrder(){
        Map<String,String> params = new LinkedHashMap<>();
        // An empty token is sent when none is cached; how the server answers then decides whether
        // the success branch runs.
        params.put("token",CacheData.getLoadCache(this).getString("token",""));
        // "today" selects the report period; the other tabs send "month", "lastMonth" or an empty
        // value.
        params.put("date_type","today");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getORDER_REPORT(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getInt("code") == 1001) {
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                    JSONObject jsonObject1 = new JSONObject(jsonObject2.getString("commission"));
                    // optInt yields 0 when order is absent, so the panel shows "0" rather than
                    // failing.
                    int todayOrderNum = jsonObject2.optInt("order");
                    // optDouble yields NaN when commission1 is absent, giving the text "NaN"; a
                    // value of 12.5 becomes 12.5f and then "12.5".
                    float todayOrderRevenu =(float)jsonObject1.optDouble("commission1");
                                setContent("今日","今日数据统计"
                                    ,todayOrderNum+"","今日订单数量"
                                    ,todayOrderRevenu+"","今日收入金额");
                } else {
                    ToastUtils.showShortToast(EarningsActivity.this.getBaseContext(),jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }

            // A failed request leaves the previous panel in place.
            @Override
            public void onFailed() {

            }
        });
    }

    void initThisMonthOrder(){
        Map<String,String> params = new LinkedHashMap<>();
        params.put("token",CacheData.getLoadCache(this).getString("token",""));
        // Same parsing as the today report; only date_type and the captions differ.
        params.put("date_type","month");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getORDER_REPORT(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        JSONObject jsonObject1 = new JSONObject(jsonObject2.getString("commission"));
                        int thisMonthOrderNum = jsonObject2.optInt("order");
                        float thisMonthOrderRevenu =(float)jsonObject1.optDouble("commission1");
                        setContent("本月","本月数据统计"
                                ,thisMonthOrderNum+"","本月订单数量"
                                ,thisMonthOrderRevenu+"","本月收入金额");
                    } else {
                        ToastUtils.showShortToast(EarningsActivity.this.getBaseContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    void initBeforeMonthOrder(){
        Map<String,String> params = new LinkedHashMap<>();
        params.put("token",CacheData.getLoadCache(this).getString("token",""));
        // Same parsing as the other period reports, with date_type set to lastMonth.
        params.put("date_type","lastMonth");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getORDER_REPORT(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        JSONObject jsonObject1 = new JSONObject(jsonObject2.getString("commission"));
                        int beforeMonthOrderNum = jsonObject2.optInt("order");
                        float beforeMonthOrderRevenu =(float)jsonObject1.optDouble("commission1");
                        setContent("上月","上月数据统计"
                                ,beforeMonthOrderNum+"","上月订单数量"
                                ,beforeMonthOrderRevenu+"","上月收入金额");
                    } else {
                        ToastUtils.showShortToast(EarningsActivity.this.getBaseContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    void initFullEarningsOrder(){
        Map<String,String> params = new LinkedHashMap<>();
        params.put("token",CacheData.getLoadCache(this).getString("token",""));
        // An empty date_type asks for the report that fills the all-time panel.
        params.put("date_type","");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getORDER_REPORT(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        JSONObject jsonObject1 = new JSONObject(jsonObject2.getString("commission"));
                        // Despite its name, this count is passed on as totalOrderNumber.
                        int beforeMonthOrderNum = jsonObject2.optInt("order");
                        float totalOrderRevenu =(float)jsonObject1.optDouble("commission1");
                        // 昨日、本月、上月订单数暂为固定值
                        Map<String,String> todayParams = new LinkedHashMap<>();
                        todayParams.put("token",CacheData.getLoadCache(EarningsActivity.this).getString("token",""));
                        todayParams.put("date_type","today");
                        // The today request starts only after the overall report succeeds, so the
                        // panel is drawn once, with both results available.
                        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getORDER_REPORT(), todayParams, new IReceivedListener<String>() {
                            @Override
                            public void onSucceed(String todayData) {
                                try {
                                    JSONObject todayJson = new JSONObject(todayData);
                                    if (todayJson.getInt("code") == 1001) {
                                        int todayOrderNum = new JSONObject(todayJson.getString("data")).optInt("order");
                                        // For example, today's order of 2, an overall order of 40
                                        // and commission1 of 88.5 call setContent(2, "12", "55",
                                        // "15", 40, "88.5").
                                        setContent(todayOrderNum,"12","55","15",beforeMonthOrderNum,totalOrderRevenu+"");
                                    } else {
                                        ToastUtils.showShortToast(EarningsActivity.this.getBaseContext(), todayJson.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    } else {
                        // A rejected overall report stops here, and the today request is never
                        // sent.
                        ToastUtils.showShortToast(EarningsActivity.this.getBaseContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failure at either step leaves fl_content as it was.
            @Override
            public void onFailed() {

            }
        });
    }
}
