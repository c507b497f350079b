/*
 * Shows a user's commission income: a balance, fixed today, this-month and last-month figures, and
 * a five-tab period selector whose figures reload on each tap. onInit binds the views, then starts
 * five GET requests through the shared HttpRequestModel. Four go to the order-report endpoint with
 * a date_type query value, and one goes to the profile endpoint. Each callback parses a JSON
 * envelope in which code 1001 means success and writes TextViews; any other code shows the
 * server's message as a toast. The date_type field is the only state shared between the tab
 * handler and getIncomeInfo, which reads it when building the URL, so it must be set before that
 * call.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

//收益
public class IncomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Singleton request helper; every fetch here goes through its onGetHttpOkGo with this activity
     * as the first argument.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Period sent as date_type by getIncomeInfo: "today", "yestday", "week", "month" or
     * "lastMonth", set by inView and the tab cases of onClick.
     */
    private String date_type;
    /**
     * Labels of the five period tabs, in the order today, yesterday, this week, month, last month;
     * the selected one is coloured black and the others text_color1.
     */
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4,tv_tab5;
    /**
     * Underlines paired with the tab labels; only the selected tab's line is VISIBLE, the rest
     * INVISIBLE, so they still take their space and the row does not shift.
     */
    private TextView tv_tab1_line, tv_tab2_line, tv_tab3_line, tv_tab4_line,tv_tab5_line;
    /**
     * Balance text from the last successful getMineInfo response after CacheData.deleteZeor; empty
     * until that response arrives.
     */
    private String balance = "";
    private TextView tv_balance_money;
    private TextView tv_month_income;
    private TextView tv_lastmonth_income;
    /**
     * tv_order1 to tv_order4 hold the figures for the selected tab period and are rewritten by
     * every successful getIncomeInfo response.
     */
    private TextView tv_order1_money;
    private TextView tv_order2_money;
    private TextView tv_order3_money;
    private TextView tv_order4_money;
    /**
     * Today's figures come from getIncomeTodayInfo, which always asks for "today", so they do not
     * change when another tab is selected.
     */
    private TextView tv_today_money;
    private TextView tv_today_num;

    /**
     * 加载view
     */
    private void inView() {
        // Matches tab1 so the first getIncomeInfo call from onInit asks for today; no colours are
        // set here, so the initial tab styling comes from the layout.
        date_type = "today";
        // Every clickable view registered here is handled by onClick, which dispatches on the view
        // id.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_withdrawal).setOnClickListener(this);//提现

        findViewById(R.id.ll_today).setOnClickListener(this);
        findViewById(R.id.ll_yesterday).setOnClickListener(this);
        findViewById(R.id.ll_thisweek).setOnClickListener(this);
        findViewById(R.id.ll_month).setOnClickListener(this);
        findViewById(R.id.ll_lastmonth).setOnClickListener(this);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
        tv_tab4 = (TextView) findViewById(R.id.tv_tab4);
        tv_tab5 = (TextView) findViewById(R.id.tv_tab5);

        tv_tab1_line = (TextView) findViewById(R.id.tv_tab1_line);
        tv_tab2_line = (TextView) findViewById(R.id.tv_tab2_line);
        tv_tab3_line = (TextView) findViewById(R.id.tv_tab3_line);
        tv_tab4_line = (TextView) findViewById(R.id.tv_tab4_line);
        tv_tab5_line = (TextView) findViewById(R.id.tv_tab5_line);
        tv_balance_money = (TextView) findViewById(R.id.tv_balance_money);
        tv_month_income = (TextView) findViewById(R.id.tv_month_income);
        tv_lastmonth_income = (TextView) findViewById(R.id.tv_lastmonth_income);

        tv_today_money = (TextView) findViewById(R.id.tv_today_money);
        tv_today_num = (TextView) findViewById(R.id.tv_today_num);
        tv_order1_money = (TextView) findViewById(R.id.tv_order1_money);
        tv_order2_money = (TextView) findViewById(R.id.tv_order2_money);
        tv_order3_money = (TextView) findViewById(R.id.tv_order3_money);
        tv_order4_money = (TextView) findViewById(R.id.tv_order4_money);
    }

    @Override
    public void onClick(View v) {
        // Example: tapping ll_thisweek turns tab3 black with its line shown, greys the other four,
        // sets date_type to "week" and requests the order report with date_type=week.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Each tab case restyles all five tabs, not just the old and new ones, so no record of
            // the previous selection is needed; it then stores the period and refetches.
            case R.id.ll_today:
                tv_tab1.setTextColor(ContextCompat.getColor(this,R.color.black));
                tv_tab1_line.setVisibility(View.VISIBLE);
                tv_tab2.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab2_line.setVisibility(View.INVISIBLE);
                tv_tab3.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab3_line.setVisibility(View.INVISIBLE);
                tv_tab4.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab4_line.setVisibility(View.INVISIBLE);
                tv_tab5.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab5_line.setVisibility(View.INVISIBLE);

                date_type = "today";
                getIncomeInfo();
                break;
            case R.id.ll_yesterday:
                tv_tab1.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab1_line.setVisibility(View.INVISIBLE);
                tv_tab2.setTextColor(ContextCompat.getColor(this,R.color.black));
                tv_tab2_line.setVisibility(View.VISIBLE);
                tv_tab3.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab3_line.setVisibility(View.INVISIBLE);
                tv_tab4.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab4_line.setVisibility(View.INVISIBLE);
                tv_tab5.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab5_line.setVisibility(View.INVISIBLE);
                // Sent verbatim as the date_type query value, so changing the spelling changes the
                // request.
                date_type = "yestday";
                getIncomeInfo();
                break;
            case R.id.ll_thisweek:
                tv_tab1.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab1_line.setVisibility(View.INVISIBLE);
                tv_tab2.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab2_line.setVisibility(View.INVISIBLE);
                tv_tab3.setTextColor(ContextCompat.getColor(this,R.color.black));
                tv_tab3_line.setVisibility(View.VISIBLE);
                tv_tab4.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab4_line.setVisibility(View.INVISIBLE);
                tv_tab5.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab5_line.setVisibility(View.INVISIBLE);
                date_type = "week";
                getIncomeInfo();
                break;
            case R.id.ll_month:
                tv_tab1.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab1_line.setVisibility(View.INVISIBLE);
                tv_tab2.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab2_line.setVisibility(View.INVISIBLE);
                tv_tab3.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab3_line.setVisibility(View.INVISIBLE);
                tv_tab4.setTextColor(ContextCompat.getColor(this,R.color.black));
                tv_tab4_line.setVisibility(View.VISIBLE);
                tv_tab5.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab5_line.setVisibility(View.INVISIBLE);
                date_type = "month";
                getIncomeInfo();
                break;
            case R.id.ll_lastmonth:
                tv_tab1.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab1_line.setVisibility(View.INVISIBLE);
                tv_tab2.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab2_line.setVisibility(View.INVISIBLE);
                tv_tab3.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab3_line.setVisibility(View.INVISIBLE);
                tv_tab4.setTextColor(ContextCompat.getColor(this,R.color.text_color1));
                tv_tab4_line.setVisibility(View.INVISIBLE);
                tv_tab5.setTextColor(ContextCompat.getColor(this,R.color.black));
                tv_tab5_line.setVisibility(View.VISIBLE);
                date_type = "lastMonth";
                getIncomeInfo();
                break;

            case R.id.tv_withdrawal://提现
                // Opens the withdrawal screen without extras and without finishing this activity,
                // so Back returns here.
                startActivity(new Intent(this, WithDrawalsActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests registered under this activity as their tag, so pending responses
        // are not delivered to views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int onGetResId() {
        // Layout that holds every view id looked up in inView.
        return R.layout.activity_income;
    }

    @Override
    protected void onInit() {
        // The dialog is created before the showDialog calls in the month and today fetches, and
        // inView runs before any request because the callbacks write to the TextView fields. The
        // five requests run asynchronously, so their responses may arrive in any order; each
        // writes its own views.
        createDialog();
        inView();
        getIncomeInfo();
        getIncomeLatMonthInfo();
        getIncomeTodayInfo();
        getMineInfo();
        getIncomeMonthInfo();
    }

    /**
     * 获取收益详情（当前选中的时间段）
     */
    private void getIncomeInfo() {
        // URL built as ORDER_REPORT + "?token=" + cached token + "&date_type=" + date_type, for
        // example "?token=abc&date_type=week"; a missing cached token gives an empty token value.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getORDER_REPORT() + "?token="
                + CacheData.getLoadCache(this).getString("token", "")+
                        "&date_type="+date_type,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("IncomeInfo", result);
                        try {
                            // Envelope: an integer "code", a "data" payload and a "message" used
                            // for the toast when the code is not 1001.
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 1001) {
                                // getString on a nested object returns its JSON text, which is
                                // parsed again here, so this works whether "data" arrives as an
                                // object or as a string holding JSON.
                                JSONObject dataJSON = new JSONObject(json.getString("data"));
                                JSONObject dataJSONJSON = new JSONObject(dataJSON.getString("commission"));
                                // commission1 and commission2 are shown as received, prefixed with
                                // ¥; for example "3.50" shows as "¥3.50".
                                tv_order1_money.setText("¥" + dataJSONJSON.getString("commission1"));
                                tv_order2_money.setText("¥" + dataJSONJSON.getString("commission2"));
                                // Order count from data.order with the suffix 单, so 12 shows as
                                // "12单".
                                tv_order3_money.setText(dataJSON.getString("order") + "单");
                                tv_order4_money.setText(dataJSON.getString("order") + "单");
                            }else{
                                ToastUtils.showShortToast(IncomeActivity.this, json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored here, so the tab figures keep whatever the last
                    // successful response wrote.
                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * 获取收益详情 月
     */
    private void getIncomeMonthInfo() {
        // The loading dialog shown here is dismissed in both the success and the error callback
        // below.
        showDialog();
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getORDER_REPORT() + "?token="
                        + CacheData.getLoadCache(this).getString("token", "")+
                        "&date_type=month",
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("IncomeInfo", result);
                        // Dismissed before parsing, so the dialog closes even when parsing throws.
                        dimissDialog();
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 1001) {
                                JSONObject dataJSON = new JSONObject(json.getString("data"));
                                JSONObject dataJSONJSON = new JSONObject(dataJSON.getString("commission"));
                                // Only commission1 is used for the monthly total.
                                tv_month_income.setText("¥" + dataJSONJSON.getString("commission1"));//本月收益
                            }else{
                                ToastUtils.showShortToast(IncomeActivity.this, json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dimissDialog();
                    }
                });
    }

    /**
     * 获取收益详情 上月
     */
    private void getIncomeLatMonthInfo() {
        // Always requests lastMonth, no matter which tab is selected, so the last-month summary
        // stays fixed.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getORDER_REPORT() + "?token="
                        + CacheData.getLoadCache(this).getString("token", "")+
                        "&date_type=lastMonth",
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("IncomeInfo", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 1001) {
                                JSONObject dataJSON = new JSONObject(json.getString("data"));
                                JSONObject dataJSONJSON = new JSONObject(dataJSON.getString("commission"));
                                // Only commission1 of the last-month report fills this summary.
                                tv_lastmonth_income.setText("¥" + dataJSONJSON.getString("commission1"));//上月收益

                            }else{
                                ToastUtils.showShortToast(IncomeActivity.this, json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * 获取收益详情 今天
     */
    private void getIncomeTodayInfo() {
        showDialog();
        // Same endpoint as getIncomeInfo with date_type fixed to today; the result feeds the
        // separate today summary, not the tab figures.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getORDER_REPORT() + "?token="
                        + CacheData.getLoadCache(this).getString("token", "")+
                        "&date_type=today",
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("IncomeInfo", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 1001) {
                                JSONObject dataJSON = new JSONObject(json.getString("data"));
                                JSONObject dataJSONJSON = new JSONObject(dataJSON.getString("commission"));
                                // Today's commission1 with a ¥ prefix, e.g. "8.00" shows as
                                // "¥8.00".
                                tv_today_money.setText("¥" + dataJSONJSON.getString("commission1"));//今日收益
                                // Today's order count from data.order with the suffix 单.
                                tv_today_num.setText(dataJSON.getString("order")+"单");//今日订单数
                            }else{
                                ToastUtils.showShortToast(IncomeActivity.this, json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getMineInfo() {
        // Unlike the report requests, the token falls back to UrlBean's TOKEN rather than an empty
        // string when none is cached.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getMINE_INFO() + "?token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("MineInfo", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 1001) {
                        JSONObject dataJSON = new JSONObject(json.getString("data"));
                        // The profile response nests its payload twice, so credit1 is read from
                        // data.data.
                        JSONObject dataJSONJSON = new JSONObject(dataJSON.getString("data"));
                        // The balance is stored in the field and shown without the ¥ prefix used
                        // by the income figures.
                        balance = CacheData.deleteZeor(dataJSONJSON.getString("credit1"));
                        tv_balance_money.setText(balance);//余额
                    }else{
                        ToastUtils.showShortToast(IncomeActivity.this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the balance view keeps its layout text and balance stays
            // empty.
            @Override
            public void onError(String msg) {
            }
        });
    }
}
