/*
 * Builds a membership page: the user's avatar and current level, a row of all levels with each
 * level's privileges, progress toward the next level, sign-in, share and invite buttons, and a
 * grid of recommended goods. onCreateView inflates the layout, finds the views, then requests user
 * info, the goods list and the sign-in state; getUser calls getLevel only after it has stored the
 * user's level, because the level parsing compares against that number. The next-level fields and
 * the level and privilege lists are shared between the response callbacks, the level-grid click
 * handler and onClick. EventBus stays registered from onCreate to onDestroy, and an "UpTopPay"
 * event reruns getUser and getLevel to refresh the page.
 */
package com.landatix.hongbaotaoke.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NewHomeGoodsAdapter;
import com.landatix.hongbaotaoke.adapter.VipGvAdapter;
import com.landatix.hongbaotaoke.adapter.VipToolsQyAdapter;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.JLevelBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.MyInvitationActivity;
import com.landatix.hongbaotaoke.ui.PayActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.DialogCreator;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.MyGridView;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick handles the upgrade, sign-in, share and invite views, dispatching on the view id.
 */
public class FragmentSearch extends Fragment implements View.OnClickListener {

    private ImageView iv_mine_icon;
    private TextView tv_level;
    private TextView tv_next_level;
    private TextView tv_level_content;
    private TextView tv_up_num;
    private TextView tv_up_money;

    private MyGridView gv_level;
    private VipGvAdapter vipGvAdapter;
    private MyGridView gv_goods;
    private NewHomeGoodsAdapter homeGoodsAdapter;
    private MyGridView gv_view;
    private VipToolsQyAdapter vipToolsQyAdapter;

    /**
     * Set true by isSign or by a successful goSign; while true, taps on the sign-in button do not
     * send another request.
     */
    private boolean is_sign = false;
    private TextView tv_sign;

    /**
     * Singleton request helper used for every GET in this fragment.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private Dialog dialog;

    /**
     * The user's current level number from getUser; getLevel uses level+1 to find the next level
     * and level itself to pick the privileges the user already owns.
     */
    private int level;
    /**
     * Levels in reverse of the server's order, because getLevel inserts each one at index 0.
     */
    private List<JLevelBean> list;
    /**
     * Privileges of the user's own level, used as the reference set when marking owned privileges.
     */
    private List<GoodsBean> list_qy;
    /**
     * Backing list of the privilege adapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<GoodsBean> list_qy_show;
    /**
     * Backing list of homeGoodsAdapter; getGoodsTab refills this same object, so it must not be
     * reassigned after inView.
     */
    private List<GoodsBean> goodsBeans;

    /**
     * Half the usable screen width; for example, widthPixels 1080 with a padding of 12 gives (1080
     * - 24) / 2 = 528.
     */
    private int columnWidth;
    private TextView tv_up_top;

    private String invit;
    /**
     * credit3 from getUser, parsed as an int and passed to VipGvAdapter.
     */
    private int up_num = 0;

    /**
     * True only when getLevel found a level one above the user's; the grid click handler shows the
     * upgrade button only if this is true.
     */
    private boolean is_show = false;
    /**
     * Same check as is_show, but for the level the user tapped in the grid.
     */
    private boolean is_show_item = false;

    private String nextName;//下一级名称
    private String nextCzz;//下一级成长值
    /**
     * Set only by the grid click handler from the tapped level's next price1; getLevel never
     * writes it.
     */
    private String nextMoey5 = "";//下一级钱数
    /**
     * nextMoney, nextMoney2, nextMoney3, nextMoney4 and nextId are written only by getLevel, for
     * the user's own next level, so the upgrade button always sends those values even after
     * another level is tapped.
     */
    private String nextMoney;//下一级钱数月费
    private String nextMoney2;
    private String nextMoney3;
    private String nextMoney4;
    private String nextId;//下一级别id
    private View mView;//布局

    /**
     * Lazily created shared instance returned by oldInstance.
     */
    static FragmentSearch sHome;
    /**
     * After the first call, returns the same instance every time; the second null check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static FragmentSearch oldInstance() {
        if (sHome == null)
            synchronized (FragmentSearch.class) {
                if (sHome == null) {
                    sHome = new FragmentSearch();
                }
            }
        return sHome;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes FragmentSearchEvent; the matching unregister is in onDestroy, so the
        // subscription follows the fragment's lifetime, not the view's.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_vip, container, false);
        // The lists are created before inView, which hands goodsBeans to homeGoodsAdapter; the
        // callbacks later fill these same objects.
        list = new ArrayList<>();
        goodsBeans = new ArrayList<>();
        list_qy = new ArrayList<>();
        list_qy_show = new ArrayList<>();
        dialog = DialogCreator.createLoadingDialog(getActivity(), "加载中");
        // The loading dialog cannot be dismissed by the user; goSign shows it and both of its
        // callbacks dismiss it.
        dialog.setCancelable(false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        columnWidth = (dm.widthPixels - getResources().getDimensionPixelOffset(R.dimen.padding6) * 2) / 2;

        // Views must be found before the requests start, because every callback writes into them.
        inView();
        getUser();
        getGoodsTab();
        isSign();
        /**
         * Item点击事件
         * **/
        gv_goods.setOnItemClickListener((parent, view, position, id) -> {
            // Opens the detail page with type 1 and the item id of the goods at the tapped
            // position.
            DetailBean detailBean = new DetailBean();
            detailBean.setType(1);
            detailBean.setItemId(goodsBeans.get(position).getItem_id());
            startActivity(GoodsDetailActivity.newIntent(getActivity(), detailBean));
        });

        /***===========================等级权益界面部分=============================**/
        //等级权益界面GridView点击事件
        gv_level.setOnItemClickListener((parent, view, position, id) -> {
            //更新等级列表选项
            vipGvAdapter.setNotiy(list.get(position).getLevel());
            //显示不同等级里面的权益
            list_qy_show.clear();
            // Reset before searching, so a stale true from an earlier tap cannot leak into this
            // one.
            is_show_item = false;
            // Shows the tapped level's privileges, with those whose ids also appear in the user's
            // own level marked as type 1.
            list_qy_show.addAll(getList(list_qy, list.get(position).getList()));

            // Looks for the level numbered one above the tapped one; tapping level 2 matches level
            // 3, and tapping the top level finds nothing.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(position).getLevel() + 1 == list.get(i).getLevel()) {
                    nextName = list.get(i).getName();
                    nextCzz = list.get(i).getCredit();
                    nextMoey5 = list.get(i).getPrice1();
                    is_show_item = true;
                    break;
                }
            }

            if (is_show_item) {
                tv_next_level.setText("距离下一个等级\t" + nextName);
                tv_up_num.setText(nextCzz);
                tv_up_money.setText(nextMoey5);
            } else {
                tv_next_level.setText("当前等级已是最高级");
                tv_up_num.setText("0");
                tv_up_money.setText("0.0");
            }

            // Levels below the user's own never show the upgrade button; at or above it, the
            // button shows only when the user has a next level.
            if (list.get(position).getLevel() < level) {
                tv_up_top.setVisibility(View.GONE);
            } else {
                if (is_show) {
                    tv_up_top.setVisibility(View.VISIBLE);
                } else {
                    tv_up_top.setVisibility(View.GONE);
                }
            }

            // The adapter normally exists once getLevel has found levels; otherwise it is created
            // here on the first tap.
            if (vipToolsQyAdapter != null) {
                vipToolsQyAdapter.notifyDataSetChanged();
            } else {
                vipToolsQyAdapter = new VipToolsQyAdapter(getActivity(), list_qy_show);
                gv_view.setAdapter(vipToolsQyAdapter);
            }
        });
        return mView;
    }

    /**
     * Finds the page's views; sign-in, share, invite and upgrade all route to onClick.
     */
    private void inView() {
        iv_mine_icon = (ImageView) mView.findViewById(R.id.iv_mine_icon);
        tv_level = (TextView) mView.findViewById(R.id.tv_level);
        tv_next_level = (TextView) mView.findViewById(R.id.tv_next_level);
        tv_level_content = (TextView) mView.findViewById(R.id.tv_level_content);
        tv_up_num = (TextView) mView.findViewById(R.id.tv_up_num);
        tv_up_money = (TextView) mView.findViewById(R.id.tv_up_money);
        gv_level = (MyGridView) mView.findViewById(R.id.gv_level);
        //签到
        tv_sign = (TextView) mView.findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(this);
        //分享
        mView.findViewById(R.id.tv_share).setOnClickListener(this);
        //邀请好友
        mView.findViewById(R.id.tv_invit).setOnClickListener(this);
        gv_goods = (MyGridView) mView.findViewById(R.id.gv_goods);
        // Goods adapter gets the computed column width and mode 1, and stays bound to goodsBeans
        // for the fragment's view lifetime.
        homeGoodsAdapter = new NewHomeGoodsAdapter(getActivity(), goodsBeans, 1, columnWidth);
        gv_goods.setAdapter(homeGoodsAdapter);
        //等级权益
        gv_view = (MyGridView) mView.findViewById(R.id.gv_view);
        tv_up_top = (TextView) mView.findViewById(R.id.tv_up_top);
        tv_up_top.setOnClickListener(this);
    }

    /**
     * 获取用户信息
     **/
    private void getUser() {
        // The cached token goes in the query; an empty string is sent when none is cached.
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getMINE_INFO() + "?token=" + CacheData.getLoadCache(getActivity()).getString("token", ""), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // Code 1001 is treated as success by every request in this fragment; any other
                    // code shows the server message.
                    if (jSONObject.getInt("code") == 1001) {
                        // The level object sits two "data" levels deep, and each level is parsed
                        // again from its string form.
                        JSONObject jsonForData = new JSONObject(jSONObject.getString("data"));
                        JSONObject jsonForData1 = new JSONObject(jsonForData.getString("data"));
                        JSONObject jsonForData2 = new JSONObject(jsonForData1.getString("level"));
                        GlideUtil.setRoundGlide(getActivity(), jsonForData2.getString("logo"), iv_mine_icon);
                        tv_level.setText(jsonForData2.getString("name"));
                        // optInt gives 0 when "level" is missing, so getLevel then treats the user
                        // as level 0.
                        level = jsonForData2.optInt("level");
                        // If credit3 does not parse as an int, the exception is caught below, so
                        // invit stays unset and getLevel is never called.
                        up_num = Integer.parseInt(CacheData.deleteZeor(jsonForData1.getString("credit3")));
                        invit = jsonForData1.getString("hashid");
                        //获取等级
                        getLevel();
                    } else {
                        ToastUtils.showShortToast(getActivity(), jSONObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored; the page keeps whatever it already shows.
            @Override
            public void onError(String err) {

            }
        });
    }


    /**
     * 获取会员等级
     **/
    private void getLevel() {
        // Cleared before the request so a failed or top-level response does not keep an old true.
        is_show = false;
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getLEVEL() + "&token=" + CacheData.getLoadCache(getActivity()).getString("token", ""), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.d("Level", response);
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.getInt("code") == 1001) {
                        // Clearing first keeps repeated calls, such as after an "UpTopPay" event,
                        // from duplicating entries.
                        list.clear();
                        list_qy.clear();
                        list_qy_show.clear();

                        JSONObject jsonForData = new JSONObject(jSONObject.getString("data"));
                        JSONArray jsonForData1 = new JSONArray(jsonForData.getString("data"));

                        for (int i = 0; i < jsonForData1.length(); i++) {
                            JSONObject jsonForData2 = jsonForData1.optJSONObject(i);
                            JLevelBean jLevelBean = new JLevelBean();
                            // Rate and credit strings pass through deleteZeor before storage; ids,
                            // names and prices are stored as received.
                            jLevelBean.setCommission_rate1(CacheData.deleteZeor(jsonForData2.getString("commission_rate1")));
                            jLevelBean.setCommission_rate2(CacheData.deleteZeor(jsonForData2.getString("commission_rate2")));
                            jLevelBean.setCredit(CacheData.deleteZeor(jsonForData2.getString("credit")));
                            jLevelBean.setGroup_rate1(CacheData.deleteZeor(jsonForData2.getString("group_rate1")));
                            jLevelBean.setGroup_rate2(CacheData.deleteZeor(jsonForData2.getString("group_rate2")));
                            jLevelBean.setId(jsonForData2.getString("id"));
                            jLevelBean.setIs_commission(jsonForData2.getInt("is_commission"));
                            jLevelBean.setIs_default(jsonForData2.getInt("default"));
                            jLevelBean.setIs_group(jsonForData2.getInt("is_group"));
                            jLevelBean.setIs_pid(jsonForData2.getInt("is_pid"));
                            jLevelBean.setLevel(jsonForData2.getInt("level"));
                            jLevelBean.setLogo(jsonForData2.getString("logo"));
                            jLevelBean.setName(jsonForData2.getString("name"));
                            jLevelBean.setPrice1(jsonForData2.getString("price1"));
                            jLevelBean.setPrice2(jsonForData2.getString("price2"));
                            jLevelBean.setPrice3(jsonForData2.getString("price3"));
                            jLevelBean.setPrice4(jsonForData2.getString("price4"));
                            jLevelBean.setDescription(jsonForData2.optString("description"));
                            // Each privilege becomes a GoodsBean with type 0; getList later sets
                            // type 1 on the ones the user owns.
                            List<GoodsBean> lc = new ArrayList<>();
                            JSONArray jSONArray = new JSONArray(jsonForData2.getString("privileges"));
                            for (int i1 = 0; i1 < jSONArray.length(); i1++) {
                                JSONObject tempJSONObject = jSONArray.optJSONObject(i1);
                                GoodsBean jPrivilegesBean1 = new GoodsBean();
                                jPrivilegesBean1.setId(tempJSONObject.getString("id"));
                                jPrivilegesBean1.setImg(tempJSONObject.getString("logo"));
                                jPrivilegesBean1.setTitle(tempJSONObject.getString("name"));
                                jPrivilegesBean1.setType(0);
                                lc.add(jPrivilegesBean1);
                            }
                            jLevelBean.setList(lc);
                            // Inserting at index 0 reverses the server order: levels received as
                            // 1, 2, 3 end up stored as 3, 2, 1.
                            list.add(0, jLevelBean);
                        }

                        // For user level 1, the entry with level 2 supplies the name, credit, four
                        // prices and id used by the progress texts and PayActivity.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (level + 1 == list.get(i).getLevel()) {
                                    nextName = list.get(i).getName();
                                    nextCzz = list.get(i).getCredit();
                                    nextMoney = list.get(i).getPrice1();
                                    nextMoney2 = list.get(i).getPrice2();
                                    nextMoney3 = list.get(i).getPrice3();
                                    nextMoney4 = list.get(i).getPrice4();
                                    nextId = list.get(i).getId();
                                    is_show = true;
                                    break;
                                }
                            }
                            if (is_show) {
                                tv_next_level.setText("距离下一个等级\t" + nextName);
                                tv_up_num.setText(nextCzz);
                                tv_up_money.setText(nextMoney);
                            } else {
                                tv_next_level.setText("当前等级已是最高级");
                                tv_up_num.setText("0");
                                tv_up_money.setText("0.0");
                                // Only the no-next-level branch changes the button's visibility;
                                // when a next level exists, the button keeps its current state.
                                tv_up_top.setVisibility(View.GONE);
                            }
                        }

                        // Copies the privileges of the user's own level; if no level matches,
                        // list_qy stays empty.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (level == list.get(i).getLevel()) {
                                    list_qy.addAll(list.get(i).getList());
                                    break;
                                }
                            }
                        }

                        // One grid column per level, so all levels fit in a single row.
                        gv_level.setNumColumns(list.size());
                        vipGvAdapter = new VipGvAdapter(getActivity(), list, up_num,level);
                        gv_level.setAdapter(vipGvAdapter);

                        if (list.size() > 0) {
                            // Passing list_qy as both arguments marks every own privilege as type
                            // 1, since each id matches itself.
                            list_qy_show.addAll(getList(list_qy, list_qy));
                            // A fresh adapter replaces any created by an earlier grid tap, bound
                            // to the refilled list_qy_show.
                            vipToolsQyAdapter = new VipToolsQyAdapter(getActivity(), list_qy_show);
                            gv_view.setAdapter(vipToolsQyAdapter);
                        }
                    } else {
                        ToastUtils.showShortToast(getActivity(), jSONObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    //签到
    private void goSign() {
        // The dialog blocks further taps until a callback dismisses it.
        dialog.show();
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getSIGN() + "?token=" + CacheData.getLoadCache(getActivity()).getString("token", ""), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.getInt("code") == 1001) {
                        // Marks the button as signed and greys it, as isSign does when the server
                        // reports the day as already signed.
                        is_sign = true;
                        tv_sign.setBackgroundResource(R.drawable.bg_hui_edittext);
                        tv_sign.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                        tv_sign.setText("已签到");
                    } else {
                        ToastUtils.showShortToast(getActivity(), jSONObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 实现沉浸式UI效果
                hideBottomUIMenu();
            }

            @Override
            public void onError(String err) {
                dialog.dismiss();
                // 实现沉浸式UI效果
                hideBottomUIMenu();
            }
        });
    }

    /**
     * 是否签到
     * **/
    private void isSign() {
        // Only a "data" value of "1" marks the day as signed; any other value or code leaves the
        // button as it is.
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getIS_SIGN() + "?token=" + CacheData.getLoadCache(getActivity()).getString("token", ""), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.getInt("code") == 1001) {
                        if (jSONObject.getString("data").equals("1")) {
                            is_sign = true;
                            tv_sign.setBackgroundResource(R.drawable.bg_hui_edittext);
                            tv_sign.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                            tv_sign.setText("已签到");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }


    /***===========================优惠券界面部分=============================**/

    private void getGoodsTab() {
        // The guess-you-like request carries the token and a fixed itemid parameter.
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getHOME_GUESS() + "?token=" + CacheData.getLoadCache(getActivity()).getString("token", "") + "&itemid=564856111764", new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.d("CouponTab", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONArray jsonForData2 = new JSONArray(jsonObject.getString("data"));
                        goodsBeans.clear();
                        for (int i = 0; i < jsonForData2.length(); i++) {
                            JSONObject jsonForData3 = jsonForData2.optJSONObject(i);
                            GoodsBean goodsBean = new GoodsBean();
                            goodsBean.setTitle(jsonForData3.getString("title"));
                            goodsBean.setImg(jsonForData3.getString("pic_url"));
                            goodsBean.setItem_id(jsonForData3.getString("item_id"));
                            // optInt gives 0 when coupon_price is missing, so the text reads "¥0".
                            goodsBean.setCoupon("¥" + jsonForData3.optInt("coupon_price"));
                            goodsBean.setPerson_num("月销" + jsonForData3.getString("volume"));
                            // An empty or missing final_price becomes "0"; otherwise the raw value
                            // is passed through deleteZeor.
                            String final_price = jsonForData3.optString("final_price");
                            if (EmptyUtils.isEmpty(final_price)) {
                                final_price = "0";
                            } else {
                                final_price = CacheData.deleteZeor(jsonForData3.getString("final_price"));
                            }
                            goodsBean.setSelling_price(final_price);
                            goodsBean.setType(jsonForData3.optInt("type"));
                            goodsBean.setPrice(CacheData.deleteZeor(jsonForData3.getString("price")));
                            goodsBean.setShop_type(jsonForData3.optInt("shop_type"));
                            goodsBean.setOther_price("0.0");
                            goodsBeans.add(goodsBean);
                        }
                        // The adapter holds goodsBeans itself, so a notify is enough to redraw.
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getActivity(), jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    // On a parse error goodsBeans can hold only the items parsed so far, and no
                    // notify is sent for them.
                    e.printStackTrace();
                    ToastUtils.showShortToast(getActivity(), "数据异常");
                }
            }

            @Override
            public void onError(String err) {
                // The only request here that tells the user about a network failure.
                ToastUtils.showShortToast(getActivity(), "网络异常");
            }
        });
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up_top://升级
                // Acts only while the button is visible and opens payment with the user's own
                // next-level prices and id.
                if (tv_up_top.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(getActivity(), PayActivity.class).putExtra("month", nextMoney).putExtra("quarter", nextMoney2).putExtra("year", nextMoney3).putExtra("forever", nextMoney4).putExtra("id", nextId));
                }
                break;
            case R.id.tv_sign://签到
                // Sends nothing once is_sign is true.
                if (!is_sign) {
                    goSign();
                }
                break;
            case R.id.tv_share://分享
                // Posts a "VipShare" event to other subscribers; this fragment's own subscriber
                // reacts only to "UpTopPay".
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setView_name("VipShare");
                EventBus.getDefault().post(eventBusBean);
                break;
            case R.id.tv_invit://邀请好友
                // invit comes from getUser and is null until that request has succeeded.
                startActivity(new Intent(getActivity(), MyInvitationActivity.class).putExtra("invit", invit));
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏底部UI
     **/
    protected void hideBottomUIMenu() {
        // Callbacks can arrive after the fragment detaches, when there is no window to change.
        if (getActivity() == null) {
            return;
        }
        // API 12 to 18 gets a single visibility call; API 19 and up get immersive flags plus a
        // translucent navigation bar; API 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE; //沉浸式
            decorView.setSystemUiVisibility(uiOptions);
            //半透明导航栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * 查找list中属于list_qy中的id属性
     **/
    private List<GoodsBean> getList(List<GoodsBean> list_qy, List<GoodsBean> list) {
        // list_t is a new list holding the same GoodsBean objects, so setType(1) also changes the
        // beans stored in the level's own list.
        List<GoodsBean> list_t = new ArrayList<>();
        list_t.addAll(list);
        for (int i = 0; i < list_t.size(); i++) {
            for (int j = 0; j < list_qy.size(); j++) {
                // Compares ids pairwise: with the tapped privileges A, B, C and own privileges A,
                // C, A and C get type 1 and B keeps its type.
                if (list_t.get(i).getId().equals(list_qy.get(j).getId())) {
                    list_t.get(i).setType(1);
                }
            }
        }
        return list_t;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    
    /**
     * Delivered on the main thread, so the refreshed requests and view updates start from there.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void FragmentSearchEvent(EventBusBean eventBusBean) {
        //如果是 UpTopPay
        if (eventBusBean.getView_name().equals("UpTopPay")) {
            // After a payment event, reloads the user and, through getUser, the levels, so the
            // level, progress and privileges reflect the new level.
            getUser();
        }
    }

}
