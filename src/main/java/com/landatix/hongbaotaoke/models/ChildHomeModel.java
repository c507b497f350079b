/*
 * Loads the home page's layout data and goods lists over HTTP and hands the parsed beans to the
 * view given at construction. requestHomeDiy first renders the layout from a JSON string cached in
 * the "sp" preferences under the home-layout URL key, then fetches a fresh copy that it only
 * stores, so new data shows on the next call. With no cache, it fetches, renders and then stores.
 * requestMoreHotSales keeps a page counter that advances on "more" calls and resets otherwise.
 * Both goods requests treat code 1001 as success and report most failures to the view as a null
 * list.
 */
package com.landatix.hongbaotaoke.models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.bean.DiyBannerBean;
import com.landatix.hongbaotaoke.bean.DiyEntranceBean;
import com.landatix.hongbaotaoke.bean.DiyGoodsItem;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.interfaces.IChildHomeModel;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.ui.interfaces.IChildHomeView;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.lzy.okgo.model.HttpParams;
import com.rallerel.valravel.toastplus.ToastPlus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildHomeModel implements IChildHomeModel {
    /**
     * Page number for requestMoreHotSales, kept across calls on this instance; it starts at 1.
     */
    int mPage = 1;

    /**
     * Receives parsed results, and supplies the Context and Activity that the goods requests need.
     */
    IChildHomeView mView;

    public ChildHomeModel(IChildHomeView mView) {
        this.mView = mView;
    }

    //请求 首页分类显示布局
    @Override
    public void requestHomeDiy(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("sp", Activity.MODE_PRIVATE);
        // The cache key is the home-layout URL itself, and an empty string means nothing is cached
        // yet.
        String cache = mPrefs.getString(UrlBean.INSTANCE.getHOME_DIY(), "");
        if (!cache.equals("")) {
            JSONObject oo = null;
            try {
                oo = new JSONObject(cache);
            } catch (JSONException e) {
                e.printStackTrace();
                // The corrupt entry is removed with a synchronous commit before recursing, so the
                // recursive call reads an empty string and takes the network branch instead of
                // looping.
                mPrefs.edit().remove(UrlBean.INSTANCE.getHOME_DIY()).commit();
                requestHomeDiy(context);
                return;
            }
            JSONObject data = oo.optJSONObject("data");
            JSONObject home = data.optJSONObject("home");
            // Each section arrives as nested JSON. optString turns it back into text so Gson can
            // map it to its bean.
            DiyBannerBean mBanner = new Gson().fromJson(home.optString("banner"), DiyBannerBean.class);
            mView.onInitBanner(mBanner);//轮播图

            DiyEntranceBean mEntrance = new Gson().fromJson(home.optString("entrance"), DiyEntranceBean.class);
            mView.onInitGridNine(mEntrance);

            JSONArray goods = home.optJSONArray("goods");
            // Holds the DiyGoodsItem entries in the same order as the server's goods array.
            List mGoods = new ArrayList();
            for (int index = 0; index < goods.length(); index++) {
                String diyGoods = goods.optString(index);
                DiyGoodsItem mItem = new Gson().fromJson(diyGoods, DiyGoodsItem.class);
                mGoods.add(mItem);
            }
            mView.onInitPromotionTopic(mGoods);
            //请求最新数据
            HttpRequestModel.getInstance().onGetHttpOkGo(context, UrlBean.INSTANCE.getHOME_DIY(), new RequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.e("主页内容:", response);
                    // The cached copy was already rendered above, so this response only overwrites
                    // the cache and is displayed the next time requestHomeDiy runs.
                    SharedPreferences mPrefs = context.getSharedPreferences("sp", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mPrefs.edit();
                    mEditor.putString(UrlBean.INSTANCE.getHOME_DIY(), response);
                    mEditor.commit();
                }

                // A failed refresh leaves both the cached string and the content already shown
                // unchanged.
                @Override
                public void onError(String error) {

                }
            });

        } else {
            // No cache exists, so this branch fetches, renders and stores. The cache is written
            // only after every section parses, so a response that throws is never stored.
            HttpRequestModel.getInstance().onGetHttpOkGo(context, UrlBean.INSTANCE.getHOME_DIY(), new RequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.e("1111111111111", response);
                    try {
                        JSONObject data = new JSONObject(response).optJSONObject("data");
                        JSONObject home = data.optJSONObject("home");
                        DiyBannerBean mBanner = new Gson().fromJson(home.optString("banner"), DiyBannerBean.class);
                        mView.onInitBanner(mBanner);//轮播图

                        DiyEntranceBean mEntrance = new Gson().fromJson(home.optString("entrance"), DiyEntranceBean.class);
                        mView.onInitGridNine(mEntrance);

                        JSONArray goods = home.optJSONArray("goods");
                        List mGoods = new ArrayList();
                        for (int index = 0; index < goods.length(); index++) {
                            String diyGoods = goods.optString(index);
                            DiyGoodsItem mItem = new Gson().fromJson(diyGoods, DiyGoodsItem.class);
                            mGoods.add(mItem);
                        }
                        mView.onInitPromotionTopic(mGoods);

                        SharedPreferences mPrefs = context.getSharedPreferences("sp", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        mEditor.putString(UrlBean.INSTANCE.getHOME_DIY(), response);
                        mEditor.commit();
                    } catch (Exception e) {
                        // A parse failure is only logged, and the view gets no callback in this
                        // branch.
                        e.printStackTrace();
                    }
                }

                // A failed request leaves the view without any callback.
                @Override
                public void onError(String error) {
                }
            });
        }
    }

    //请求渐进式展示商品列表
    @Override
    public void requestHotSales(Boolean more, int hourType) {
        // hourType is placed in the query string, so a value of 3 gives "?search=hour_type:3".
        HttpRequestModel.getInstance().onGetHttpOkGo(mView.onGetContext(), UrlBean.INSTANCE.getGRAB_IT_TAB() + String.format("?search=hour_type:%s", hourType), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    int code = jsonObject.getInt("code");
                    // 1001 is the success code. Any other code shows the server's message as a
                    // toast, and the view is not called.
                    if (code == 1001) {
                        List<GoodsBean> collectionsBeans = new LinkedList<>();
                        // The list sits two levels deep, under data.data. Each level is read as a
                        // string and parsed again.
                        JSONObject object1 = new JSONObject(jsonObject.getString("data"));
                        JSONArray array = new JSONArray(object1.getString("data"));
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject diyGoods = array.optJSONObject(index);
                            GoodsBean bean = new GoodsBean();

                            // getString and getInt throw on a missing field, so one incomplete
                            // item sends the whole response to the catch and the view gets null.
                            // The opt* reads below fall back to defaults instead.
                            bean.setImg(diyGoods.getString("pic_url"));
                            bean.setId(diyGoods.getString("id"));
                            bean.setItem_id(diyGoods.getString("itemid"));
                            bean.setTitle(diyGoods.getString("title"));
                            bean.setShort_title(diyGoods.getString("short_title"));
                            bean.setNick(diyGoods.optString(""));
                            bean.setPerson_num(diyGoods.getString("sales"));
                            bean.setSelling_price("¥" + CacheData.deleteZeor(diyGoods.getString("final_price")));
                            bean.setType(diyGoods.getInt("type"));
                            // getInt truncates the coupon value, so 5.8 is shown as "¥5", while
                            // the float coupon_price set on the next line keeps the fraction.
                            bean.setCoupon("¥" + diyGoods.getInt("coupon_price"));
                            bean.setCoupon_price((float) diyGoods.optDouble("coupon_price"));
                            bean.setCommission_rate((float) diyGoods.optDouble("commission_rate"));
                            bean.setPrice(diyGoods.optString("price"));
                            bean.setFinal_price(diyGoods.optString("final_price"));
                            // sales is read again as an int for volume; optInt gives 0 when the
                            // field is missing or not numeric.
                            bean.setVolume(String.valueOf(diyGoods.optInt("sales")));
                            bean.setCredit6(diyGoods.optString("credit6"));
                            bean.setCredit7(diyGoods.optString("credit7"));

                            collectionsBeans.add(bean);
                        }
                        // Delivered directly on the callback's thread, with no runOnUiThread step
                        // like the one in requestMoreHotSales.
                        mView.onInitHotSalesCollections(collectionsBeans, more);
                    } else {
                        ToastPlus.Companion.show(mView.onGetContext(), message, 17, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null list signals failure to the view, and more is passed back unchanged.
                    mView.onInitHotSalesCollections(null, more);
                }
            }

            @Override
            public void onError(String error) {
                mView.onInitHotSalesCollections(null, more);
            }
        });
    }

    @Override
    public void requestMoreHotSales(Boolean more, int type) {
        // Starting from 1, successive calls with more=true request pages 2, 3 and so on, and a
        // call with more=false goes back to 1. The counter moves before the request is sent, so a
        // failed load still advances it.
        if (more) {
            mPage += 1;
        } else {
            mPage = 1;
        }
        HttpParams params = new HttpParams();
        // Requests 20 items per page, ordered by updated_at with the newest first, filtered on
        // type:1 with the conditions joined by "and".
        params.put("limit", "20", new boolean[0]);
        params.put("orderBy", "updated_at", new boolean[0]);
        params.put("page", mPage + "", new boolean[0]);
        params.put("search", "type:1", new boolean[0]);
        params.put("searchJoin", "and", new boolean[0]);
        params.put("sortedBy", "desc", new boolean[0]);
        HttpRequestModel.getInstance().onGetHttpOkGo(mView.onGetContext(), UrlBean.INSTANCE.getGOODS_DETAIL(), params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        JSONArray array = jsonObject.optJSONObject("data").optJSONArray("data");
                        List<GoodsBean> beans = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            // Gson maps each element straight to GoodsBean, unlike the
                            // field-by-field copy in requestHotSales.
                            GoodsBean bean = new Gson().fromJson(array.get(index).toString(), GoodsBean.class);
                            beans.add(bean);
                        }
                        // An empty page triggers no view callback at all: the view gets neither
                        // data nor the null failure signal.
                        if (beans.size() > 0) {
                            // The result is posted to the UI thread through the view's Activity
                            // before the view is updated.
                            mView.onGetActivity().runOnUiThread(() -> {
                                mView.onInitHotSalesCollections(beans, more);
                            });
                        }
                    } else {
                        // A non-success code shows only the server message, and the view's list is
                        // left untouched.
                        ToastPlus.Companion.show(mView.onGetContext(), message, 17, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onInitHotSalesCollections(null, more);
                }
            }

            @Override
            public void onError(String error) {
                mView.onInitHotSalesCollections(null, more);
            }
        });
    }

}
