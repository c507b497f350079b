/*
 * Shows the partner levels in a horizontal list, the perks and requirements of the selected level,
 * and the user's own balance, growth value and level expiry, and lets the user upgrade. onInit
 * seeds the user's values from Intent extras, then starts getMineInfo and getLevel at the same
 * time, so the user's level used to preselect an item is whichever value is set when the level
 * response arrives. Every selection goes through dataShow, which stores the shown position, level
 * id and required growth value that the upgrade button reads. An upgrade is free through
 * upLevelChengc when growth value suffices, otherwise it goes through PayActivity; both paths
 * refresh the user data through getMineInfo.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.RecyclerHorizLevelAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.JLevelBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合伙人权益界面
 */

public class PartnerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_content1, tv_content2, tv_content3, tv_content4, tv_content5;
    private TextView tv_up_num, tv_my_up_num;
    private TextView tv_balance, tv_my_balance;
    private TextView tv_level_endtime, tv_level_btn;//升级
    private TextView tv_huo;
    private LinearLayout ll_content1, ll_content2, ll_content3, ll_content4, ll_content5;
    /**
     * Levels in reverse of server order, because getLevel inserts each one at position 0; created
     * in onInit before any request is made.
     */
    private List<JLevelBean> list;
    private LinearLayout ll_money;
    private RecyclerHorizLevelAdapter recyclerHorizLevelAdapter;
    private LinearLayoutManager manager;
    private RecyclerView rv_cat;
    private HttpRequestModel httpRequestModel;
    private String balance, expired_time;
    /**
     * Start from the Intent extras in onInit and are overwritten by each successful getMineInfo
     * response.
     */
    private int my_up_num, my_level;//我当前的成长值,我当前的等级
    /**
     * Id of the level last shown by dataShow, sent by upLevelChengc.
     */
    private String level_id="";
    private String description;
    /**
     * up_num, level and index describe the level currently shown by dataShow; onClick reads prices
     * from list at index.
     */
    private int up_num, level,index;
    private String price;
    /**
     * Position preselected after loading; stays 0, the last level in server order, when no level
     * matches my_level.
     */
    private int choose_index=0;

    public PartnerActivity() {
        // The request model is fetched at construction, so it already exists when onInit sends
        // requests.
        httpRequestModel = HttpRequestModel.getInstance();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_partner;
    }

    private void inView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_partner_faq).setOnClickListener(this);
        ll_content1 = (LinearLayout) findViewById(R.id.ll_content1);
        ll_content2 = (LinearLayout) findViewById(R.id.ll_content2);
        ll_content3 = (LinearLayout) findViewById(R.id.ll_content3);
        ll_content4 = (LinearLayout) findViewById(R.id.ll_content4);
        ll_content5 = (LinearLayout) findViewById(R.id.ll_content5);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_content5 = (TextView) findViewById(R.id.tv_content5);
        tv_up_num = (TextView) findViewById(R.id.tv_up_num);
        tv_my_up_num = (TextView) findViewById(R.id.tv_my_up_num);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_my_balance = (TextView) findViewById(R.id.tv_my_balance);
        tv_level_endtime = (TextView) findViewById(R.id.tv_level_endtime);
        tv_level_btn = (TextView) findViewById(R.id.tv_level_btn);
        tv_level_btn.setOnClickListener(this);
        tv_huo = (TextView) findViewById(R.id.tv_huo);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_partner_faq://合伙人权益
                startActivity(new Intent(this, PartnerFaqActivity.class)
                        .putExtra("name", "合伙人权益").putExtra("flag", 1));
                break;
            // The button is visible only while the shown level is above my_level, which dataShow
            // checks.
            case R.id.tv_level_btn://升级
                if (tv_level_btn.getVisibility() == View.VISIBLE) {
                    // Example: with growth 50 and a required 100, a level whose price1 parses to 0
                    // shows a toast, while a priced level opens payment; with growth 100 or more
                    // the upgrade call runs directly.
                    if (my_up_num < up_num) {
                        if (Double.parseDouble(list.get(index).getPrice1())==0){
                            ToastUtils.showShortToast(this,"您成长值不够，无法升级");
                        }else {
                            // Passes all four price strings and the level id; onActivityResult
                            // reacts to result code 223 and does not check this request code.
                            startActivityForResult(new Intent(this, PayActivity.class)
                                    .putExtra("month", list.get(index).getPrice1())
                                    .putExtra("quarter", list.get(index).getPrice2())
                                    .putExtra("year", list.get(index).getPrice3())
                                    .putExtra("forever", list.get(index).getPrice4())
                                    .putExtra("id", list.get(index).getId()), 100);
                        }

                    } else {
                        upLevelChengc();
                    }
                }
                break;
        }
    }

    /**
     * 获取等级列表
     */
    private void getLevel() {
        showDialog();
        // The token comes from the cached preferences, or an empty string when none is stored; the
        // level URL is joined with "&", unlike the other two URLs, which use "?".
        httpRequestModel.onGetHttpOkGo(this,
                UrlBean.INSTANCE.getLEVEL()
                        + "&token=" + CacheData.getLoadCache(this).getString("token", ""), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("Level", result);
                dimissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Code 1001 is treated as success; any other code shows the server's message.
                    if (object.getInt("code") == 1001) {
                        // The payload is nested twice: "data" holds an object whose own "data" is
                        // the array of levels.
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        JSONArray array = new JSONArray(object1.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object2 = array.optJSONObject(i);
                            JLevelBean mBean = new JLevelBean();
                            mBean.setCommission_rate1(CacheData.deleteZeor(object2.getString("commission_rate1")));
                            mBean.setCommission_rate2(CacheData.deleteZeor(object2.getString("commission_rate2")));
                            mBean.setCredit(CacheData.deleteZeor(object2.getString("credit")));
                            mBean.setGroup_rate1(CacheData.deleteZeor(object2.getString("group_rate1")));
                            mBean.setGroup_rate2(CacheData.deleteZeor(object2.getString("group_rate2")));
                            mBean.setId(object2.getString("id"));
                            // getInt throws when a key is missing or not numeric, which aborts the
                            // whole parse in the catch below; description uses optString, so a
                            // missing one becomes an empty string.
                            mBean.setIs_commission(object2.getInt("is_commission"));
                            mBean.setIs_default(object2.getInt("default"));
                            mBean.setIs_group(object2.getInt("is_group"));
                            mBean.setIs_pid(object2.getInt("is_pid"));
                            mBean.setLevel(object2.getInt("level"));
                            mBean.setLogo(object2.getString("logo"));
                            mBean.setName(object2.getString("name"));
                            mBean.setPrice1(object2.getString("price1"));
                            mBean.setPrice2(object2.getString("price2"));
                            mBean.setPrice3(object2.getString("price3"));
                            mBean.setPrice4(object2.getString("price4"));
                            mBean.setDescription(object2.optString("description"));
                            // Example: server order A, B, C becomes list C, B, A.
                            list.add(0, mBean);
                        }
                        // The list view, layout manager and adapter are wired only after a
                        // successful response, so item clicks cannot occur before list is filled.
                        rv_cat = (RecyclerView) findViewById(R.id.rv_cat);
                        manager = new LinearLayoutManager(PartnerActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        rv_cat.setLayoutManager(manager);
                        recyclerHorizLevelAdapter = new RecyclerHorizLevelAdapter(PartnerActivity.this, list, 0);
                        rv_cat.setAdapter(recyclerHorizLevelAdapter);
                        recyclerHorizLevelAdapter.setOnItemClickListener(new RecyclerHorizLevelAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                // Scrolls by half the gap between two attached children to move
                                // the tapped item toward the middle. Example: first visible 0,
                                // last visible 4, tapped 3 takes children 3 and 1; with items 100
                                // px wide the scroll is (300 - 100) / 2 = 100 px to the right.
                                int firstItemPosition = manager.findFirstVisibleItemPosition();
                                int lastItemPosition = manager.findLastVisibleItemPosition();
                                int scrollX = rv_cat.getChildAt(index - firstItemPosition).getLeft()
                                        - rv_cat.getChildAt(lastItemPosition - index).getLeft();
                                scrollX = scrollX / 2;
                                rv_cat.scrollBy(scrollX, 0);
                                recyclerHorizLevelAdapter.setNotify(index);
                                dataShow(index);
                            }

                            @Override
                            public void onLongClick(int index) {
                            }
                        });
                        // Picks the first level whose number equals my_level at this moment.
                        for (int i=0;i<list.size();i++){
                            if (my_level==list.get(i).getLevel()){
                                choose_index=i;
                                break;
                            }
                        }
                        // Scrolling and highlighting are queued on the main looper so they run
                        // after this callback returns; dataShow below fills the detail views at
                        // once.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                rv_cat.smoothScrollToPosition(choose_index);
                                recyclerHorizLevelAdapter.setNotify(choose_index);

                            }
                        });
                        dataShow(choose_index);
                    } else {
                        ToastUtils.showShortToast(PartnerActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dimissDialog();
            }
        });
    }

    /**
     * 字段展示
     * @param position 等级位置
     */
    private void dataShow(int position) {
        // The position is stored even when list is empty, so onClick always reads the last
        // requested index.
        index=position;
        // The branches depend on the flags. is_commission 0 hides all five rows. is_commission 1
        // with is_group 0 shows two commission rows. is_group 1 with is_pid 1 shows all five rows
        // but fills only four texts. is_group 1 otherwise shows four. Any other combination leaves
        // the rows as they were.
        if (list.size() > 0) {
            if (list.get(position).getIs_commission() == 0) {
                ll_content1.setVisibility(View.GONE);
                ll_content2.setVisibility(View.GONE);
                ll_content3.setVisibility(View.GONE);
                ll_content4.setVisibility(View.GONE);
                ll_content5.setVisibility(View.GONE);
            } else if (list.get(position).getIs_commission() == 1 && list.get(position).getIs_group() == 0) {
                ll_content1.setVisibility(View.VISIBLE);
                ll_content2.setVisibility(View.VISIBLE);
                ll_content3.setVisibility(View.GONE);
                ll_content4.setVisibility(View.GONE);
                ll_content5.setVisibility(View.GONE);
                tv_content1.setText(list.get(position).getCommission_rate1() + "%");
                tv_content2.setText(list.get(position).getCommission_rate2() + "%");
            } else if (list.get(position).getIs_group() == 1 && list.get(position).getIs_pid() == 1) {
                ll_content1.setVisibility(View.VISIBLE);
                ll_content2.setVisibility(View.VISIBLE);
                ll_content3.setVisibility(View.VISIBLE);
                ll_content4.setVisibility(View.VISIBLE);
                ll_content5.setVisibility(View.VISIBLE);
                tv_content1.setText(list.get(position).getCommission_rate1() + "%");
                tv_content2.setText(list.get(position).getCommission_rate2() + "%");
                tv_content3.setText(list.get(position).getGroup_rate1() + "%");
                tv_content4.setText(list.get(position).getGroup_rate2() + "%");
            } else if (list.get(position).getIs_group() == 1) {
                ll_content1.setVisibility(View.VISIBLE);
                ll_content2.setVisibility(View.VISIBLE);
                ll_content3.setVisibility(View.VISIBLE);
                ll_content4.setVisibility(View.VISIBLE);
                ll_content5.setVisibility(View.GONE);
                tv_content1.setText(list.get(position).getCommission_rate1() + "%");
                tv_content2.setText(list.get(position).getCommission_rate2() + "%");
                tv_content3.setText(list.get(position).getGroup_rate1() + "%");
                tv_content4.setText(list.get(position).getGroup_rate2() + "%");
            }
            level_id=list.get(position).getId();
            // parseInt throws when the cleaned credit is not a whole number; inside getLevel's
            // callback the catch takes it, but from an item click it is not caught here.
            up_num = Integer.parseInt(CacheData.deleteZeor(list.get(position).getCredit()));
            tv_up_num.setText(CacheData.deleteZeor(list.get(position).getCredit()));
            //更新时间
            if (EmptyUtils.isEmpty(expired_time)) {
                tv_level_endtime.setText("当前等级到期时间:" + "永不过期");
            } else {
                tv_level_endtime.setText("当前等级到期时间:" + expired_time);
            }
            description = list.get(position).getDescription();
            level=list.get(position).getLevel();
            // Levels at or below the user's level hide the upgrade button.
            if (my_level<level){
                tv_level_btn.setVisibility(View.VISIBLE);
            }else {
                tv_level_btn.setVisibility(View.GONE);
            }
            // A price1 that parses to 0, for example "0.00", hides the price row; otherwise price1
            // is stored in price and shown.
            if (Double.parseDouble(list.get(position).getPrice1())==0){
                ll_money.setVisibility(View.GONE);
                tv_huo.setVisibility(View.GONE);
            }else {
                price=list.get(position).getPrice1();
                tv_balance.setText(CacheData.deleteZeor(price));
                ll_money.setVisibility(View.VISIBLE);
                tv_huo.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * 升级接口
     */
    public void upLevelChengc() {
        showDialog();
        // Upgrades to level_id, the level last passed to dataShow.
        httpRequestModel.onGetHttpOkGo(this,
                UrlBean.INSTANCE.getUP_LEVEL_CHENGZ()
                        + "?token=" + CacheData.getLoadCache(this).getString("token", "")
                        + "&level_id=" + level_id, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("UpLevel", result);
                dimissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 1001) {
                        ToastUtils.showShortToast(PartnerActivity.this, "升级成功");
                        // Hides the button at once and reloads the user data; the level detail
                        // views are not redrawn with the new values.
                        tv_level_btn.setVisibility(View.GONE);
                        getMineInfo();
                    } else {
                        ToastUtils.showShortToast(PartnerActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dimissDialog();
            }
        });
    }


    /**
     * 获取我的余额
     */
    private void getMineInfo() {
        httpRequestModel.onGetHttpOkGo(this,
                UrlBean.INSTANCE.getMINE_INFO()
                        + "?token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("MineInfo", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 1001) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        JSONObject object2 = new JSONObject(object1.getString("data"));
                        // credit1 is taken as the balance and credit3 as the growth value; a
                        // non-integer credit3 makes parseInt throw and skips the remaining fields.
                        balance = CacheData.deleteZeor(object2.getString("credit1"));//余额
                        tv_my_balance.setText(balance + "元");
                        my_up_num = Integer.parseInt(CacheData.deleteZeor(object2.getString("credit3")));//成长值
                        tv_my_up_num.setText(String.valueOf(my_up_num));
                        expired_time = object2.getString("expired_time");
                        // When "level" is empty, my_level keeps its previous value; when the
                        // nested object lacks "level", optInt gives 0.
                        if (EmptyUtils.isNotEmpty(object2.optString("level"))) {
                            JSONObject object3 = new JSONObject(object2.getString("level"));
                            my_level = object3.optInt("level");
                        }
                    } else {
                        ToastUtils.showShortToast(PartnerActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the values from the Intent or the last success stay shown.
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so no response is handled after the
        // activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onInit() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.glod6));
        // The "balance" extra is only stored; tv_my_balance is set from getMineInfo's response.
        balance = getIntent().getStringExtra("balance");
        my_up_num = getIntent().getIntExtra("num", 0);//成长值
        expired_time = getIntent().getStringExtra("time");
        my_level=getIntent().getIntExtra("level",0);
        // Views are bound, list is created and the dialog is made before the requests, because the
        // callbacks and getLevel's showDialog use them.
        inView();
        list = new ArrayList<>();
        createDialog();
        getMineInfo();
        getLevel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 223 with non-null data counts as a completed payment; it hides the
        // button and reloads the user data.
        if (resultCode == 223) {
            if (data != null) {
                tv_level_btn.setVisibility(View.GONE);
                getMineInfo();
            }
        }
    }
}
