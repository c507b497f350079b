/*
 * Shows a pull-to-refresh grid of goods loaded from one HTTP endpoint, and opens a detail screen
 * when a cell is tapped. onCreateView creates the shared goods list and the column width, inView
 * wires the views and the adapter around that list, and getGoodsTab runs the first load behind a
 * loading overlay. Later loads come from updateGoodsTab on a pull gesture. Both loads parse the
 * same JSON shape, refill the one list in place and notify the adapter, then switch between the
 * grid and an empty-state view.
 */
package com.landatix.hongbaotaoke.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NewHomeGoodsAdapter;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.MyGridView;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentGuess extends Fragment {

    static FragmentGuess sHome;

    /**
     * Lazily creates the instance behind a null check outside and inside a synchronized block, so
     * every later call returns the same fragment object kept in the static field.
     */
    public static FragmentGuess oldInstance() {
        if (sHome == null) {
            synchronized (FragmentGoodCat.class) {
                if (sHome == null) {
                    sHome = new FragmentGuess();
                }
            }
        }
        return sHome;
    }

    /**
     * Shared by reference with the adapter and the grid click handler; the load callbacks clear
     * and refill this same object instead of replacing it, which keeps the adapter's data current.
     */
    private List<GoodsBean> list;
    private DecimalFormat decimalFormat;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private View mView;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private LinearLayout ll_loading;
    private ImageView loading_img;
    private MyGridView gridView;
    private int columnWidth;
    private NewHomeGoodsAdapter homeGoodsAdapter;
    private LinearLayout ll_nodata;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guess, container, false);

        // Must exist before inView runs, because the adapter is constructed with this list
        // reference.
        list = new ArrayList<>();

        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding6);
        // Splits the screen into two columns after removing padding on both sides: 1080 px wide
        // with 12 px padding gives (1080 - 24) / 2 = 528 px. It is computed before inView because
        // the adapter receives it at construction.
        columnWidth = (screenWidth - padding * 2) / 2;

        inView();

        getGoodsTab();


        // A tap reads the goods at that position from the shared list, so the list must match what
        // the adapter shows; the detail request carries type 1, the item id and the image.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailBean detailBean=new DetailBean();
                detailBean.setType(1);
                detailBean.setItemId(list.get(position).getItem_id());
                detailBean.setImg(list.get(position).getImg());
                startActivity(GoodsDetailActivity.newIntent(getActivity(), detailBean));
            }
        });


        return mView;
    }

    /**
     * Looks views up in mView, so it must run after inflation; it also builds the adapter, which
     * needs list and columnWidth set first.
     */
    private void inView() {
        refreshLayout = mView.findViewById(R.id.smartRefreshLayout);

        ll_loading = mView.findViewById(R.id.ll_loading);
        loading_img = mView.findViewById(R.id.loading_img);
        // The cast throws ClassCastException unless the image's drawable is an AnimationDrawable.
        // The animation is started once here; later code only hides the surrounding ll_loading.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        animationDrawable.start();

        gridView = mView.findViewById(R.id.gv_goods);
        homeGoodsAdapter = new NewHomeGoodsAdapter(getActivity(), list, 1, columnWidth);
        // Second tap path, raised by the adapter itself, which builds the same detail request from
        // the bean it passes.
        homeGoodsAdapter.setOnItemClickListener(bean -> {
            DetailBean detailBean=new DetailBean();
            detailBean.setType(1);
            detailBean.setImg(bean.getImg());
            detailBean.setItemId(bean.getItem_id());
            startActivity(GoodsDetailActivity.newIntent(getActivity(), detailBean));
        });
        gridView.setAdapter(homeGoodsAdapter);
        ll_nodata = mView.findViewById(R.id.ll_nodata);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updateGoodsTab();
            }
        });
    }


    /**
     * First load: shows the loading overlay and requests goods with the cached token (an empty
     * string if none is stored) and a fixed itemid parameter. Both callbacks hide the overlay
     * before doing anything else.
     */
    private void getGoodsTab() {
        ll_loading.setVisibility(View.VISIBLE);
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getHOME_GUESS()
                + "?token=" + CacheData.getLoadCache(getActivity()).getString("token", "") + "&itemid=564856111764", new RequestCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.d("CouponTab", t);
                ll_loading.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    // Only code 1001 counts as success; any other code shows the server's message
                    // and the empty-state view.
                    if (code == 1001) {

                        // The data field is read as a string and parsed again as an array.
                        // list.clear() follows, so each successful response replaces the previous
                        // goods instead of adding to them.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for an element that isn't an object, and
                            // getString throws for a missing title, pic_url, item_id, volume or
                            // price; either case lands in the catch below, which shows the
                            // empty-state view.
                            JSONObject object = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(object.getString("title"));
                            bean.setImg(object.getString("pic_url"));
                            bean.setItem_id(object.getString("item_id"));
                            bean.setCoupon(object.optString("coupon_price"));
                            bean.setPerson_num("月销" + object.getString("volume"));
                            // A missing or empty final_price becomes "0"; any other value goes
                            // through CacheData.deleteZeor, as price does below.
                            bean.setSelling_price(EmptyUtils.isEmpty(object.optString("final_price")) ? "0" : CacheData.deleteZeor(object.getString("final_price")));
                            bean.setType(object.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(object.getString("price")));
                            bean.setShop_type(object.optInt("shop_type"));
                            bean.setCommission_rate(object.optInt("commission_rate"));
                            // optString gives an empty string when finalCommission is absent, and
                            // Float.parseFloat then throws NumberFormatException, so this key is
                            // in effect required.
                            bean.setFinalCommission(Float.parseFloat(object.optString("finalCommission")));
                            list.add(bean);
                        }

                        // An empty array in a successful response shows the empty-state view
                        // instead of an empty grid.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                        }
                        // Needed because the list changed in place; without it the grid keeps
                        // drawing the old items.
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getActivity(), jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(getActivity(), "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }

            }

            // A failed request hides the overlay, shows a short toast and switches to the
            // empty-state view, leaving the list contents unchanged.
            @Override
            public void onError(String e) {
                ll_loading.setVisibility(View.GONE);
                ToastUtils.showShortToast(getActivity(), "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Refresh load with the same request and parsing as getGoodsTab. It differs only in stopping
     * the pull-to-refresh indicator, first thing in both callbacks, instead of hiding the loading
     * overlay.
     */
    private void updateGoodsTab() {
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getHOME_GUESS()
                + "?token=" + CacheData.getLoadCache(getActivity()).getString("token", "") + "&itemid=564856111764", new RequestCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.d("CouponTab", t);
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {

                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(object.getString("title"));
                            bean.setImg(object.getString("pic_url"));
                            bean.setItem_id(object.getString("item_id"));
                            bean.setCoupon(object.optString("coupon_price"));
                            bean.setPerson_num("月销" + object.getString("volume"));
                            bean.setSelling_price(EmptyUtils.isEmpty(object.optString("final_price")) ? "0" : CacheData.deleteZeor(object.getString("final_price")));
                            bean.setType(object.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(object.getString("price")));
                            bean.setShop_type(object.optInt("shop_type"));
                            bean.setCommission_rate(object.optInt("commission_rate"));
                            bean.setFinalCommission(Float.parseFloat(object.optString("finalCommission")));
                            list.add(bean);
                        }
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                        }
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getActivity(), jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(getActivity(), "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String e) {
                refreshLayout.finishRefresh();
                ToastUtils.showShortToast(getActivity(), "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        });
    }
}
