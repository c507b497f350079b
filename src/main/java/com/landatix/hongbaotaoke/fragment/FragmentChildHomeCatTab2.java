/*
 * Shows one category's page: a grid of sub-categories in a header, above a paged list of goods
 * fetched from the coupon-tab endpoint that the user can sort. newInstance stores the sub-category
 * list and the category id in the arguments, and onCreate reads them back. onGetInstance finds the
 * header views. onInit sets up the layouts, the refresh and load-more listeners, and the first
 * fetch. getGoodsTab appends a page to the adapter and refershGoodsTab replaces its contents. Both
 * read the shared orderBy, sortedBy, page and limit fields and update totalPage. onClick changes
 * the sort, resets page to 1 and reloads.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.HomeHotGoodsItemAdapter2;
import com.landatix.hongbaotaoke.adapter.SuperCatGvAdapter2;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.SecondClassBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.SearchAfterView;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChildHomeCatTab2 extends BaseTabFragment implements View.OnClickListener{
    private RecyclerView goods_recyclerView;
    private RecyclerView class_recyclerView;
    private HomeHotGoodsItemAdapter2 homeHotGoodsItemAdapter2;
    private View view_top;
    //标签
    private TextView tab1,tab2,tab3;
    /**
     * Price sort tab. It is a container, so its colour and arrow icon live on the inner tv4.
     */
    private LinearLayout tab4;
    private SmartRefreshLayout refreshLayout;
    /**
     * Category id from the "taobao" argument (0 when absent). It is sent in the search filter of
     * every goods request.
     */
    private int mTaobao;
    private TextView tv4;

    /**
     * order by 排序列名：
     *
     * id 默认排序
     * commission_rate 按佣金比率排序
     * volume 按月销量排序
     * final_price 按券后价排序
     */
    private String sortedBy="desc",orderBy="id";
    /**
     * One-based page number of the last requested page. Paging is not tied to the sort: every sort
     * change and pull-to-refresh sets it back to 1.
     */
    private int page=1;
    /**
     * Page size sent as "limit" with every request.
     */
    private int limit=10;
    /**
     * Last page number reported by the server. It stays 1 until a response arrives, so load-more
     * does nothing before the first fetch succeeds.
     */
    private int totalPage=1;
    /**
     * Price order toggle. It is flipped before each price-tab request, so the first price click
     * sorts ascending.
     */
    Boolean price_asc=false;
    private List<SecondClassBean> mSecondClassBean;

    /**
     * Packs the sub-category list and the category id into the arguments bundle, so they are
     * restored if the system recreates the fragment.
     */
    public static FragmentChildHomeCatTab2 newInstance(ArrayList<SecondClassBean> secondClassBeanList,int taobao) {
        FragmentChildHomeCatTab2 fragment=new FragmentChildHomeCatTab2();
        Bundle args=new Bundle();
        args.putSerializable("second_class",secondClassBeanList);
        args.putInt("taobao",taobao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        mTaobao=args.getInt("taobao",0);
        // The cast works because newInstance stored an ArrayList under this key.
        mSecondClassBean= (ArrayList<SecondClassBean>) args.getSerializable("second_class");
    }

    /**
     * 布局视图获取实例方法，查找控件并设置点击监听。
     *
     * @param rootView  布局视图
     */
    @Override
    protected void onGetInstance(View rootView) {
        goods_recyclerView=rootView.findViewById(R.id.goods_recyclerView);
        refreshLayout=rootView.findViewById(R.id.refreshLayout);
        // The header is inflated only while view_top is null, so a later call reuses the same
        // header and its tab views.
        if(view_top==null){
            view_top= getLayoutInflater().inflate(R.layout.fragment_child_home_tab2_top,null);
        }
        class_recyclerView=(RecyclerView) view_top.findViewById(R.id.class_recyclerView);
        tab1=(TextView) view_top.findViewById(R.id.tab1);
        tab2=(TextView) view_top.findViewById(R.id.tab2);
        tab3=(TextView) view_top.findViewById(R.id.tab3);
        tab4=(LinearLayout) view_top.findViewById(R.id.tab4);
        tv4=(TextView) view_top.findViewById(R.id.tv4);


        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        // Colours the tab that matches the current orderBy, so the highlight agrees with the
        // active sort when the header is set up again. Any other value leaves all the colours
        // unchanged.
        switch (orderBy){
            case "id":
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                break;
            case "commission_rate":
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                break;
            case "volume":
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                break;
            case "final_price":
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                break;
        }

    }

    /**
     * 初始化数据方法，设置列表、刷新监听并加载首屏数据。
     *
     * @param rootView  布局视图
     */
    @Override
    protected void onInit(View rootView) {
        // Four sub-category icons per row.
        class_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        //禁止嵌套滚动
        class_recyclerView.setNestedScrollingEnabled(false);
        // A one-column grid, which lays out as a plain vertical list.
        goods_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more moves on only while pages remain. With page=2 and totalPage=3 it
                // fetches page 3. On the next pull 3<3 is false, so it only stops the footer and
                // shows the toast.
                if(page<totalPage){
                    page++;
                    getGoodsTab();
                }else{
                    refreshLayout.finishLoadMore();
                    ToastUtils.showShortToast(getActivity(),"没有更多数据");
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Rebuilds the category grid from the stored arguments, then reloads page 1 and
                // replaces the goods list.
                getCatTab();
                page=1;
                refershGoodsTab();
            }
        });
        // First screen: fills the grid, then fetches page 1 with the default sort (id, desc).
        getCatTab();
        getGoodsTab();
    }

    /**
     * Fetches the current page and adds its items after the ones already shown. This is the
     * load-more path and the first load.
     */
    private void getGoodsTab() {
        Map<String,String> params=new LinkedHashMap<>();
        params.put("orderBy",orderBy);
        params.put("page",""+page);
        // Filter string built from the category id. For example, mTaobao=5 gives "cat:5;type:1".
        params.put("search", String.format("cat:%s;type:1",mTaobao));
        params.put("searchJoin","and");
        params.put("sortedBy",sortedBy);
        params.put("limit",""+limit);
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCOUPON_TAB(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String s) {
                Log.e("CouponTab",s);
                // Both spinners stop as soon as any response arrives, before parsing, so a body
                // that fails to parse does not leave the header or footer spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code=jsonObject.optInt("code");
                    jsonObject.optString("message");
                    // Items are read only when the code field equals 1001. Any other code leaves
                    // the list and totalPage as they were.
                    if(code==1001){
                        JSONArray goodsData = jsonObject.optJSONObject("data").optJSONArray("data");
                        JSONObject pageData = jsonObject.optJSONObject("data").optJSONObject("meta").optJSONObject("pagination");
                        // Sets the page limit checked by the load-more listener.
                        totalPage=pageData.optInt("total_pages");
                        List<GoodsBean> goodsBeanList=new ArrayList<>();
                        // getString and Float.parseFloat throw when a field is missing or not a
                        // number. The catch below then drops the whole page, so a single bad item
                        // means nothing from that response is shown.
                        for (int i=0;i<goodsData.length();i++){
                            JSONObject goodsObject=goodsData.optJSONObject(i);
                            GoodsBean goodsBean=new GoodsBean();
                            goodsBean.setTitle(goodsObject.getString("title"));
                            goodsBean.setImg(goodsObject.getString("pic_url"));
                            goodsBean.setItem_id(goodsObject.getString("item_id"));
                            goodsBean.setCoupon(goodsObject.optString("coupon_price"));
                            goodsBean.setPerson_num("月销"+goodsObject.getString("volume"));
                            // The list shows the price text after CacheData.deleteZeor. The raw
                            // strings are also kept in final_price and volume.
                            goodsBean.setSelling_price(CacheData.deleteZeor(goodsObject.getString("final_price")));
                            goodsBean.setType(goodsObject.optInt("type"));
                            goodsBean.setPrice(CacheData.deleteZeor(goodsObject.getString("price")));
                            goodsBean.setShop_type(goodsObject.optInt("shop_type"));
                            goodsBean.setCommission_rate((float) goodsObject.optDouble("commission_rate"));
                            goodsBean.setPic_url(goodsObject.getString("pic_url"));
                            goodsBean.setCoupon_price(Float.parseFloat(goodsObject.getString("coupon_price")));
                            goodsBean.setVolume(goodsObject.getString("volume"));
                            goodsBean.setFinal_price(goodsObject.getString("final_price"));
                            goodsBean.setShop_name(goodsObject.getString("shop_name"));
                            goodsBean.setCredit6(goodsObject.optString("credit6"));
                            goodsBean.setCredit7(goodsObject.optString("credit7"));
                            goodsBeanList.add(goodsBean);
                        }
                        // The adapter is created by the first successful response. At that point
                        // the category header is attached as its header view at index 0, so the
                        // grid and sort tabs scroll with the goods.
                        if(homeHotGoodsItemAdapter2==null){
                            homeHotGoodsItemAdapter2=new HomeHotGoodsItemAdapter2(goodsBeanList);
                            //添加头部
                            homeHotGoodsItemAdapter2.addHeaderView(view_top,0);
                            // Opens the detail screen with a type-1 DetailBean for the item id and
                            // image. The image, title, original price and final price are passed
                            // as extras.
                            homeHotGoodsItemAdapter2.setOnItemClickListener(new HomeHotGoodsItemAdapter2.OnItemClickListener() {
                                @Override
                                public void click(int position, GoodsBean bean) {
                                    DetailBean detailBean = new DetailBean();
                                    detailBean.setType(1);
                                    detailBean.setImg(bean.getImg());
                                    detailBean.setItemId(bean.getItem_id());
                                    Intent intent=GoodsDetailActivity.newIntent(getActivity(),detailBean);
                                    intent.putExtra("image",bean.getImg());
                                    intent.putExtra("title",bean.getTitle());
                                    intent.putExtra("price",bean.getPrice());
                                    intent.putExtra("finalprice",bean.getSelling_price());
                                    startActivity(intent);
                                }
                            });
                            goods_recyclerView.setAdapter(homeHotGoodsItemAdapter2);
                        }else{
                            // An adapter already exists, so the new page is added after the items
                            // shown.
                            homeHotGoodsItemAdapter2.addData(goodsBeanList);
                        }
                    }
                } catch (Exception e) {
                    // Parse and field errors end here. The spinners are already stopped, and the
                    // adapter keeps its earlier data.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                // On failure, page 1 stops the refresh header and any other page stops the
                // load-more footer.
                if(page==1)
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();

            }
        });

    }
    /**
     * Same request and parsing as getGoodsTab, but it replaces the list instead of appending. It
     * is used by pull-to-refresh and by every sort change, which set page to 1 first.
     */
    private void refershGoodsTab() {
        Map<String,String> params=new LinkedHashMap<>();
        params.put("orderBy",orderBy);
        params.put("page",""+page);
        params.put("search", String.format("cat:%s;type:1",mTaobao));
        params.put("searchJoin","and");
        params.put("sortedBy",sortedBy);
        params.put("limit",""+limit);
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCOUPON_TAB(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String s) {
                Log.e("CouponTab",s);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code=jsonObject.optInt("code");
                    jsonObject.optString("message");
                    if(code==1001){
                        JSONArray goodsData = jsonObject.optJSONObject("data").optJSONArray("data");
                        JSONObject pageData = jsonObject.optJSONObject("data").optJSONObject("meta").optJSONObject("pagination");
                        totalPage=pageData.optInt("total_pages");
                        List<GoodsBean> goodsBeanList=new ArrayList<>();
                        for (int i=0;i<goodsData.length();i++){
                            JSONObject goodsObject=goodsData.optJSONObject(i);
                            GoodsBean goodsBean=new GoodsBean();
                            goodsBean.setTitle(goodsObject.getString("title"));
                            goodsBean.setImg(goodsObject.getString("pic_url"));
                            goodsBean.setItem_id(goodsObject.getString("item_id"));
                            goodsBean.setCoupon(goodsObject.optString("coupon_price"));
                            goodsBean.setPerson_num("月销"+goodsObject.getString("volume"));
                            goodsBean.setSelling_price(CacheData.deleteZeor(goodsObject.getString("final_price")));
                            goodsBean.setType(goodsObject.optInt("type"));
                            goodsBean.setPrice(CacheData.deleteZeor(goodsObject.getString("price")));
                            goodsBean.setShop_type(goodsObject.optInt("shop_type"));
                            goodsBean.setCommission_rate((float) goodsObject.optDouble("commission_rate"));
                            goodsBean.setPic_url(goodsObject.getString("pic_url"));
                            goodsBean.setCoupon_price(Float.parseFloat(goodsObject.getString("coupon_price")));
                            goodsBean.setVolume(goodsObject.getString("volume"));
                            goodsBean.setFinal_price(goodsObject.getString("final_price"));
                            goodsBean.setShop_name(goodsObject.getString("shop_name"));
                            goodsBean.setCredit6(goodsObject.optString("credit6"));
                            goodsBean.setCredit7(goodsObject.optString("credit7"));
                            goodsBeanList.add(goodsBean);
                        }
                        if(homeHotGoodsItemAdapter2==null){
                            homeHotGoodsItemAdapter2=new HomeHotGoodsItemAdapter2(goodsBeanList);
                            //添加头部
                            homeHotGoodsItemAdapter2.addHeaderView(view_top,0);
                            homeHotGoodsItemAdapter2.setOnItemClickListener(new HomeHotGoodsItemAdapter2.OnItemClickListener() {
                                @Override
                                public void click(int position, GoodsBean bean) {
                                    DetailBean detailBean = new DetailBean();
                                    detailBean.setType(1);
                                    detailBean.setImg(bean.getImg());
                                    detailBean.setItemId(bean.getItem_id());
                                    Intent intent=GoodsDetailActivity.newIntent(getActivity(),detailBean);
                                    intent.putExtra("image",bean.getImg());
                                    intent.putExtra("title",bean.getTitle());
                                    intent.putExtra("price",bean.getPrice());
                                    intent.putExtra("finalprice",bean.getSelling_price());
                                    startActivity(intent);
                                }
                            });
                            goods_recyclerView.setAdapter(homeHotGoodsItemAdapter2);
                        }else{
                            // Swaps in the new page, so a changed sort shows only the first page
                            // of the new order.
                            homeHotGoodsItemAdapter2.replaceData(goodsBeanList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                if(page==1){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
    /**
     * Builds the header grid from the sub-category list. Each entry becomes a GoodsBean holding
     * only its name as title and its logo as image. A new adapter is set on every call, so a
     * refresh shows the grid again from the arguments.
     */
    void getCatTab() {
        List<GoodsBean> goodsBeans=new ArrayList<>();
        for (SecondClassBean homeClassify:mSecondClassBean) {
            try {
                GoodsBean goodsBean=new GoodsBean();
                goodsBean.setTitle(homeClassify.getName());
                goodsBean.setImg(homeClassify.getLogo());
                goodsBeans.add(goodsBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SuperCatGvAdapter2 superCatGvAdapter2=new SuperCatGvAdapter2(goodsBeans);
        superCatGvAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is used as an index into mSecondClassBean, and that entry's
                // name opens the search screen.
                startActivity(SearchAfterView.Companion.newIntent(getActivity(),mSecondClassBean.get(position).getName()));
            }
        });
        class_recyclerView.setAdapter(superCatGvAdapter2);
    }

    /**
     * 切换排序方式：
     *
     * id 默认排序
     * commission_rate 按佣金比率排序
     * volume 按月销量排序
     * final_price 按券后价排序，再次点击切换升降序
     */
    @Override
    public void onClick(View view) {
        // Each tab highlights itself, greys the others, sets orderBy and sortedBy, resets page to
        // 1 and reloads with replacement. The first three tabs also reset the price arrow to the
        // jiage_hui icon and always sort descending.
        switch(view.getId()){
            case R.id.tab1:
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                Drawable drawable = getResources().getDrawable(R.mipmap.jiage_hui);
                // Compound drawables set through setCompoundDrawables are not drawn without
                // bounds, so the icon's own minimum size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv4.setCompoundDrawables(null, null, drawable, null);
                orderBy="id";
                sortedBy="desc";
                page=1;
                refershGoodsTab();
                break;
            case R.id.tab2:
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                Drawable drawable_2 = getResources().getDrawable(R.mipmap.jiage_hui);

                drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
                tv4.setCompoundDrawables(null, null, drawable_2, null);
                orderBy="commission_rate";
                sortedBy="desc";
                page=1;
                refershGoodsTab();
                break;
            case R.id.tab3:
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                Drawable drawable_3 = getResources().getDrawable(R.mipmap.jiage_hui);
                drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), drawable_3.getMinimumHeight());
                tv4.setCompoundDrawables(null, null, drawable_3, null);
                orderBy="volume";
                sortedBy="desc";
                page=1;
                refershGoodsTab();
                break;
            case R.id.tab4:
                tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv4.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                // The icon is chosen before price_asc is flipped. From false, the first click
                // shows jiage_up and sorts "asc". The next click shows jiage_down and sorts
                // "desc", and so on in turn.
                if(price_asc){
                    Drawable drawable_4 = getResources().getDrawable(R.mipmap.jiage_down);
                    drawable_4.setBounds(0, 0, drawable_4.getMinimumWidth(), drawable_4.getMinimumHeight());
                    tv4.setCompoundDrawables(null, null, drawable_4, null);
                } else{
                    Drawable drawable_4 = getResources().getDrawable(R.mipmap.jiage_up);
                    drawable_4.setBounds(0, 0, drawable_4.getMinimumWidth(), drawable_4.getMinimumHeight());
                    tv4.setCompoundDrawables(null, null, drawable_4, null);
                }
                price_asc=!price_asc;
                orderBy="final_price";
                // sortedBy follows the flipped value, so each price click reverses the order of
                // the one before.
                sortedBy=price_asc?"asc":"desc";
                page=1;
                refershGoodsTab();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter, header and list references. A later successful response would then
        // build a new adapter and attach the header again.
        homeHotGoodsItemAdapter2=null;
        view_top=null;
        goods_recyclerView=null;
    }

    /**
     * 获取布局资源id
     */
    @Override
    protected int onGetViewResId() {
        // Layout holding the refresh layout and the goods list. The header comes from its own
        // layout in onGetInstance.
        return R.layout.fragment_child_home_tab2;
    }
}
