/*
 * Builds the home tab: a header view (banner, a four-column entry grid, two promotion images and a
 * horizontal "explosion zone" list) placed above a paged list of goods. onGetInstance wires the
 * views, sets the pull-to-refresh and load-more listeners, and starts the explosion-zone request.
 * onInit then asks the model for the home configuration and loads the first goods page. The model
 * is built with this fragment as its IChildHomeView, so its results arrive through onInitBanner,
 * onInitGridNine and onInitPromotionTopic. page and total_page are shared by getCouponTab, which
 * loads page 1 and reads the page count, and moreCouponTab, which appends later pages.
 */
package com.landatix.hongbaotaoke.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.ExplosionZoneAdapter;
import com.landatix.hongbaotaoke.adapter.GridNineAdapter2;
import com.landatix.hongbaotaoke.adapter.HomeHotGoodsItemAdapter2;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.DiyBannerBean;
import com.landatix.hongbaotaoke.bean.DiyBannerDataBean;
import com.landatix.hongbaotaoke.bean.DiyEntranceBean;
import com.landatix.hongbaotaoke.bean.DiyEntranceDataBean;
import com.landatix.hongbaotaoke.bean.DiyGoodsItem;
import com.landatix.hongbaotaoke.bean.ExplosionZoneBean;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.ChildHomeModel;
import com.landatix.hongbaotaoke.models.interfaces.IChildHomeModel;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.ui.interfaces.IChildHomeView;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.GlideImageLoader;
import com.landatix.hongbaotaoke.utils.RouterController;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChildHome extends BaseTabFragment implements IChildHomeView {

    /**
     * Shared request helper used by both goods-list requests.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    /**
     * 1-based index of the last goods page requested; pull-to-refresh sets it back to 1, and
     * load-more raises it before calling moreCouponTab.
     */
    private int page = 1; // 当前页

    /**
     * Page count from pagination.total_pages, read only on first-page loads. For example, with 3
     * pages, load-more fetches pages 2 and 3, and a third attempt only shows the "no more data"
     * toast.
     */
    private int total_page = 1;

    private RefreshLayout refreshLayout;

    RecyclerView mGridView;
    /**
     * Header view holding the banner, grid, promotion images and explosion-zone list; it is added
     * to the goods adapter as its header.
     */
    private View view_top;
    private HomeHotGoodsItemAdapter2 pickBabyAdapter2;
    RecyclerView MyHotRecyclerView;
    RecyclerView ExplosionZone_rv;
    private Banner banner;
    private ImageView special_iv1, special_iv2;

    /**
     * Lazily created instance returned by oldInstance.
     */
    static FragmentChildHome sHome;
    /**
     * Creates the instance on the first call, under the class lock with a second null check, and
     * returns that same object on every later call.
     */
    public static FragmentChildHome oldInstance() {

        if (sHome == null) {

            synchronized (FragmentChildHome.class) {

                if (sHome == null) {

                    sHome = new FragmentChildHome();
                }
            }
        }

        return sHome;
    }

    @Override
    protected int onGetViewResId() {

        return R.layout.fragment_child_home;
    }

    /**
     * Built with this fragment as its view, so the results it produces come back through this
     * class's IChildHomeView methods.
     */
    IChildHomeModel mChildHomeModel = new ChildHomeModel(this);
    int hour_type;
    @Override
    protected void onGetInstance(View root) {


        // Inflating only when the field is null reuses the existing header if view setup runs
        // again on the same fragment object; onDestroy clears it so a fresh one is inflated
        // afterwards.
        if(view_top == null) {

            view_top = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_top, null);
        }

        // These views are looked up in the header, not in root, because they exist only in the
        // fragment_home_top layout.
        special_iv1 = view_top.findViewById(R.id.special_iv1);
        special_iv2 = view_top.findViewById(R.id.special_iv2);
        ExplosionZone_rv = view_top.findViewById(R.id.ExplosionZone_rv);
        banner = view_top.findViewById(R.id.banner);
        mGridView = view_top.findViewById(R.id.gridNine);

        // The refresh layout and the goods list belong to the fragment's own layout.
        refreshLayout = root.findViewById(R.id.refresh_layout);

        MyHotRecyclerView = root.findViewById(R.id.MyHotRecyclerView);
        ExplosionZone_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling turned off, this horizontal list does not hand its scroll events
        // to a nested-scrolling parent.
        ExplosionZone_rv.setNestedScrollingEnabled(false);
        // 设置Header和Footer
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // 刷新事件
        refreshLayout.setOnRefreshListener(refreshLayout -> {

            // A refresh reloads the first goods page and the home configuration; the explosion
            // zone is loaded only once, from onGetInstance.
            page = 1;
            getCouponTab();
            mChildHomeModel.requestHomeDiy(getActivity());

        });
        // 加载事件
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {

            // Loads more only while pages remain; otherwise the footer is closed at once so it
            // does not keep spinning.
            if(total_page > page) {

                page ++;
                moreCouponTab();
            }else {

                ToastUtils.showShortToast(getActivity(), "没有更多数据");
                refreshLayout.finishLoadMore();
            }
        });
        // Runs each time the view is set up, independently of the goods-list requests.
        getExplosion();
        // A one-column grid, so goods appear one per row.
        MyHotRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    /**
     * The presenter gets empty view callbacks; the result comes only through the OnListener passed
     * to requestExplosionZoneAdapter. The response's data.data array is parsed by hand into beans.
     * If any expected key is missing or has the wrong type, a JSONException is thrown and caught,
     * and no adapter is set.
     */
    private void getExplosion() {
        HongBaoPresenter hongBaoPresenter = new HongBaoPresenter(new IHongBaoView() {
            @Override
            public void onInfoSuccess(@NotNull String info) {

            }

            @Override
            public void onError(@NotNull String error) {

            }
        });
        hongBaoPresenter.requestExplosionZoneAdapter(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String info) {
                Log.e("爆款专区", "123:" + info);
                Log.e("开始解析爆款专区", "0");
                try {
                    JSONObject object = new JSONObject(info);
                    JSONObject jsonObject = object.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Declared final so the click lambda below can read items by position.
                    final List<ExplosionZoneBean.DataBeanX.DataBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject title = jsonArray.getJSONObject(i);
                        ExplosionZoneBean.DataBeanX.DataBean bean = new ExplosionZoneBean.DataBeanX.DataBean();
                        bean.setPic_url(title.getString("pic_url"));
                        bean.setTitle(title.getString("title"));
                        bean.setFinal_price(title.getString("final_price"));
                        bean.setPrice(title.getString("price"));
                        bean.setCommission_rate(title.getString("commission_rate"));
                        bean.setCredit6(title.getString("credit6"));
                        bean.setCredit7(title.getString("credit7"));
                        bean.setItem_id(title.getString("item_id"));
                        // type is read as an int; a non-numeric value throws and discards the
                        // whole list.
                        bean.setType(title.getInt("type"));
                        list.add(bean);
                    }
                    ExplosionZoneAdapter adapter = new ExplosionZoneAdapter(getActivity(), list);

                    // A click builds a DetailBean (item id, image, type) for GoodsDetailActivity
                    // and also passes image, title, price and final price as extras.
                    adapter.setOnItemClickListener((adapter1, view, position) -> {
                        DetailBean detailBean = new DetailBean();
                        detailBean.setItemId(list.get(position).getItem_id());
                        detailBean.setImg(list.get(position).getPic_url());
                        detailBean.setType(list.get(position).getType());

                        Intent intent = GoodsDetailActivity.newIntent(getActivity(), detailBean);
                        intent.putExtra("image", list.get(position).getPic_url());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("price", list.get(position).getPrice());
                        intent.putExtra("finalprice", list.get(position).getFinal_price());
                        startActivity(intent);
                    });
                    ExplosionZone_rv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String error) {

                // Failures only show the error text; the list stays empty.
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
    }


    /**
     * First load after setup: the home configuration from the model and page 1 of the goods list.
     */
    @Override
    protected void onInit(View root) {

        mChildHomeModel.requestHomeDiy(getActivity());
        getCouponTab();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always requests page 1 (the query string has page=1 fixed, and the page field is not read)
     * with 20 items per page. The token comes from the load cache and is an empty string when none
     * is stored. A running refresh is finished before the request is sent, so the spinner stops
     * without waiting for the response.
     */
    private void getCouponTab() {

        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        String url = UrlBean.INSTANCE.getCOUPON_TAB() +
                "?search=type:1&searchJoin=and&orderBy=updated_at&sortedBy=desc&page=1&limit=20&token=" +
                CacheData.getLoadCache(getActivity()).getString("token", "");
        httpRequestModel.onGetHttpOkGo(getActivity(), url, new RequestCallBack() {
            @Override
            public void onSuccess(String info) {
                // 处理回调成功事件
                Log.d("第一次加载主页列表", info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // Only code 1001 counts as success; any other code shows the server's message.
                    if (jsonObject.getInt("code") == 1001) {

                        ArrayList<GoodsBean> goodsBeanList = new ArrayList<>();
                        // optJSONObject and optJSONArray return null when a key is missing; the
                        // resulting NullPointerException is caught by the catch block below.
                        JSONArray newsArray = jsonObject.optJSONObject("data").optJSONArray("data");
                        JSONObject meta = jsonObject.optJSONObject("data").getJSONObject("meta");
                        JSONObject pagination = meta.getJSONObject("pagination");
                        // Saved before the items are parsed, so load-more uses the count from the
                        // latest page-1 response.
                        total_page = pagination.getInt("total_pages");
                        for (int i = 0; i < newsArray.length(); i++) {

                            String json = newsArray.get(i).toString();
                            Gson gson = new Gson();
                            // Each array element is turned back into a JSON string and mapped to a
                            // GoodsBean by Gson.
                            GoodsBean goodsBean = gson.fromJson(json, GoodsBean.class);
                            goodsBeanList.add(goodsBean);
                        }
                        // The adapter and its click listener are created once; later page-1 loads
                        // only replace its data, which also drops any pages appended by load-more.
                        if (pickBabyAdapter2 == null) {

                            pickBabyAdapter2 = new HomeHotGoodsItemAdapter2(goodsBeanList);

                            pickBabyAdapter2.setOnItemClickListener(new HomeHotGoodsItemAdapter2.OnItemClickListener() {
                                @Override
                                public void click(int position, GoodsBean goodsBean) {

                                    DetailBean detailBean = new DetailBean();
                                    detailBean.setItemId(goodsBean.getItem_id());
                                    detailBean.setImg(goodsBean.getPic_url());
                                    detailBean.setType(goodsBean.getType());
                                    Intent intent = GoodsDetailActivity.newIntent(getActivity(), detailBean);
                                    intent.putExtra("image", goodsBean.getPic_url());
                                    intent.putExtra("title", goodsBean.getTitle());
                                    intent.putExtra("price", goodsBean.getPrice());
                                    intent.putExtra("finalprice", goodsBean.getFinal_price());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            pickBabyAdapter2.setNewData(goodsBeanList);
                        }
                        MyHotRecyclerView.setAdapter(pickBabyAdapter2);
                        // The header is attached after the adapter is set, on every successful
                        // page-1 load.
                        pickBabyAdapter2.addHeaderView(view_top);

                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.showShortToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // 处理回调失败事件
                ToastUtils.showShortToast(getActivity(), "网络异常");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing these references makes the next view setup inflate a new header and the next
        // page-1 load build a new adapter.
        super.onDestroy();
        MyHotRecyclerView = null;
        pickBabyAdapter2 = null;
        view_top = null;
    }

    /**
     * Requests the page held in the page field, using the same query and token as getCouponTab. It
     * does not update total_page.
     */
    private void moreCouponTab() {
        String url = UrlBean.INSTANCE.getCOUPON_TAB() +
                "?search=type:1&searchJoin=and&orderBy=updated_at&sortedBy=desc&page=" +
                page +
                "&limit=20&token=" +
                CacheData.getLoadCache(getActivity()).getString("token", "");
        httpRequestModel.onGetHttpOkGo(getActivity(), url, new RequestCallBack() {
            @Override
            public void onSuccess(String info) {
                // 处理回调成功事件
                Log.d("加载更多主页列表", info);
                // The footer is closed before parsing, so the load-more animation stops whatever
                // the content of the response.
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.getInt("code") == 1001) {

                        ArrayList<GoodsBean> goodsBeanList = new ArrayList<>();
                        JSONArray newsArray = jsonObject.optJSONObject("data").optJSONArray("data");
                        for (int i = 0; i < newsArray.length(); i++) {

                            String json = newsArray.get(i).toString();
                            Gson gson = new Gson();
                            GoodsBean goodsBean = gson.fromJson(json, GoodsBean.class);
                            goodsBeanList.add(goodsBean);
                        }
                        // Appends to the adapter built by getCouponTab, so a page-1 load must have
                        // succeeded first.
                        pickBabyAdapter2.addData(goodsBeanList);
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.showShortToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closes the footer again on a parse failure; the page counter keeps the value
                    // it was raised to.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String error) {
                // 处理回调失败事件
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public Context onGetContext() {
        return getContext();
    }

    @Override
    public Activity onGetActivity() {
        return getActivity();
    }

    /**
     * Image URLs are gathered in the same order as data_list, so a click position selects the
     * matching entry's target URL.
     */
    @Override
    public void onInitBanner(DiyBannerBean bannerList) {
        List<DiyBannerDataBean> data_list = bannerList.getData();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data_list.size(); i++) {

            list.add(data_list.get(i).getImageUrl());
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // The clicked entry's URL is handed to RouterController with an empty third
                // argument.
                RouterController.INSTANCE.go(getActivity(), data_list.get(position).getUrl(), "");
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Called through IChildHomeView; nothing is done with the hot-sales data here.
     */
    @Override
    public void onInitHotSalesCollections(List<GoodsBean> collection, boolean debug) {


    }

    /**
     * Shows the entry grid in four columns, passing the entry data and eight fixed icons to
     * GridNineAdapter2.
     */
    @Override
    public void onInitGridNine(DiyEntranceBean gridNineList) {

        mGridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // 设置九宫格图片
        int icons[] = {
                R.mipmap.jiongdong_icon,
                R.mipmap.pinduoduo_icon,
                R.mipmap.taopiaopiao_icon,
                R.mipmap.faquan_icon,
                R.mipmap.nvzhuang_icon,
                R.mipmap.meizhuang_icon,
                R.mipmap.muying_icon,
                R.mipmap.chaoshi_icon,};
        GridNineAdapter2 globalGridAdapter = new GridNineAdapter2(gridNineList.getData(), getActivity(), icons);
        mGridView.setAdapter(globalGridAdapter);

        // The ViewPager belongs to the hosting activity, so some grid entries switch the
        // activity's tabs.
        ViewPager mViewPager = getActivity().findViewById(R.id.viewPager);
        globalGridAdapter.setOnItemClickListener(new GridNineAdapter2.OnItemClickListener() {
            @Override
            public void click(int positon) {
                // Positions 0–3 and 7 open a web view with that entry's URL and name. Positions 4,
                // 5 and 6 move the activity's pager to pages 1, 4 and 8. Any other position does
                // nothing.
                switch (positon) {

                    case 0:
                        RouterController.INSTANCE.goGoodsWebView(getContext(), gridNineList.getData().get(positon).getUrl(), gridNineList.getData().get(positon).getName());
                        break;
                    case 1:
                        RouterController.INSTANCE.goGoodsWebView(getContext(), gridNineList.getData().get(positon).getUrl(), gridNineList.getData().get(positon).getName());
                        break;
                    case 2:
                        RouterController.INSTANCE.goGoodsWebView(getContext(), gridNineList.getData().get(positon).getUrl(), gridNineList.getData().get(positon).getName());
                        break;
                    case 3:
                        RouterController.INSTANCE.goGoodsWebView(getContext(), gridNineList.getData().get(positon).getUrl(), gridNineList.getData().get(positon).getName());
                        break;
                    case 4:
                        mViewPager.setCurrentItem(1);
                        break;
                    case 5:
                        mViewPager.setCurrentItem(4);
                        break;
                    case 6:
                        mViewPager.setCurrentItem(8);
                        break;
                    case 7:

                        RouterController.INSTANCE.goGoodsWebView(getContext(), gridNineList.getData().get(positon).getUrl(), gridNineList.getData().get(positon).getName());

                        break;
                }
            }
        });
    }

    @Override
    public void onInitPromotionTopic(List<DiyGoodsItem> collection) {
        // Uses the first two items of the first collection. A collection list that is empty, or
        // whose first entry has fewer than two items, throws IndexOutOfBoundsException here.
        Glide.with(getActivity()).load(collection.get(0).getData().get(0).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_loading).into(special_iv1);
        Glide.with(getActivity()).load(collection.get(0).getData().get(1).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_loading).into(special_iv2);
        special_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes with the application context, not the activity, and uses the same item
                // indexes as the images above.
                RouterController.INSTANCE.go(TKApplication.getContext(), collection.get(0).getData().get(0).getUrl(), "");
            }
        });

        special_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterController.INSTANCE.go(TKApplication.getContext(), collection.get(0).getData().get(1).getUrl(), "");
            }
        });
    }

    /**
     * Marks the fragment as initialised through the base class's setHasInit; it requests no data
     * itself.
     */
    @Override
    public void refresh() {

        setHasInit(true);
    }
}
