/*
 * Shows a paged, sortable list of coupon goods for one entry point, optionally narrowed by a
 * category picked from a horizontal tag bar. onInit works out image widths, reads the intent
 * extras pamer, is_by and name, builds the views, and then fires the category request and the
 * first goods request. Every goods request goes through getUrl, which rebuilds strUrl from the
 * shared fields cat_id, orderBy, sortedBy, page, is_by and pamer, so those fields must be set
 * before a fetch method is called. getGoodsTab and updateGoodsTab replace the shared list and
 * moreGoodsTab appends to it, while the sort popup and the tag bar change the fields, reset page
 * to 1 and refetch.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvTwoAdapter;
import com.landatix.hongbaotaoke.adapter.RecyclerHorizHuiAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ListViewForScrollView;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back icon, the popup trigger and the six sort options,
 * and supplies its layout and setup through the two BaseActivity hooks it overrides.
 */
public class NewGoodsTabActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title_name;//标题
    private LinearLayout ll_loading;//转圈圈
    private ImageView loading_img;//转圈圈
    private ListViewForScrollView lv_list;//
    private LinearLayout ll_nodata;//空数据视图
    /**
     * Backing list shared with newGoodsLvAdapter, which is built over this same instance, so
     * fetches change it in place and then call notifyDataSetChanged instead of assigning a new
     * list.
     */
    private List<GoodsBean> list;//
    private NewGoodsLvTwoAdapter newGoodsLvAdapter;//
    /**
     * Tag bar entries as maps with the keys text_name, text_id and text_img; index 0 is the local
     * 全部 entry with an empty id and getCat appends the server categories after it, so a tag bar
     * position is also an index into this list.
     */
    private LinkedList<Map<String, Object>> linkedList_cat;//分类数据
    private RecyclerView rv_cat;//分类标签
    private LinearLayoutManager manager;//分类标签布局管理器
    private RecyclerHorizHuiAdapter recyclerHorizAdapter;//分类适配器
    private DecimalFormat decimalFormat;//
    /**
     * Server sort field set by the popup: empty for the default order, otherwise volume,
     * coupon_price or commission_rate; while it is empty getUrl sends neither orderBy nor
     * sortedBy.
     */
    private String orderBy;//排序字段
    /**
     * Raw query string from the intent, used as the filter whenever is_by is not 1; when a
     * category is chosen getUrl splices ;cat:<id> onto its first parameter.
     */
    private String pamer;//传递过来的链接参数
    /**
     * Result of that splice, rebuilt on each getUrl call in the category branches and always
     * ending in '&' so the next parameter can be appended without a separator.
     */
    private String pamers="";//处理后的链接
    private String strUrl;//最终拼接的完整链接
    private int is_by;//
    private String sortedBy="desc";//排序 desc降序 asc升序
    private PopupWindow popupWindow;//弹出
    private View mMenuView;//弹出布局
    private DisplayMetrics displayMetrics;//动态获取屏幕尺寸
    private TextView tv_search1;//综合
    private TextView tv_search2;//销量由高到低
    private TextView tv_search3;//优惠券金额由高到低
    private TextView tv_search4;//佣金由高到低
    private TextView tv_search5;//价格由低到高
    private TextView tv_search6;//价格由高到低
    private ImageView iv_bg;//背景
    private RefreshLayout refreshLayout;//
    private HttpRequestModel httpRequestModel;//网络加载
    /**
     * The page the next request asks for; the refresh handler, sort options and tag clicks set it
     * back to 1, and load-more raises it by one before fetching.
     */
    private int page;//当前第几页
    /**
     * Only getGoodsTab reads this from the server's pagination block; load-more fetches a page
     * only while totalPage > page.
     */
    private int totalPage=1;//总页数
    /**
     * Empty means the 全部 tag; otherwise it holds the text_id of the chosen tag and getUrl adds it
     * to the search parameter as ;cat:<id>.
     */
    private String cat_id="";//分类id
    private int columnWidth,columnWidth_lv;//自适应图片所需宽高
    @Override
    protected int onGetResId() {
        return R.layout.activity_new_goods_tab;
    }

    @Override
    protected void onInit() {
        linkedList_cat=new LinkedList<>();//动态集合初始化
        displayMetrics=new DisplayMetrics();//屏幕尺寸初始化
        // Usable width is the screen width minus padding6 on both sides; for example 1080 px with
        // padding6 = 12 px gives 1056, so columnWidth = 1056 / 2 = 528 and columnWidth_lv = 1056 *
        // 7 / 24 = 308 with integer division.
        int dimensionPixelOffset =getResources().getDisplayMetrics().widthPixels
                -getResources().getDimensionPixelOffset(R.dimen.padding6)*2;
        columnWidth=dimensionPixelOffset / 2;
        columnWidth_lv= dimensionPixelOffset * 7 / 24;
        httpRequestModel=  HttpRequestModel.getInstance();//网络请求初始化
        list=new ArrayList<>();//数据集合初始化
        // Used only for finalCommission, where 3.456 becomes "3.46" and 5 becomes "5.00".
        decimalFormat=new DecimalFormat("0.00");//一个数点小数点后面只保留两位小数点
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
        //传递过来的链接参数
        pamer=getIntent().getStringExtra("pamer");
        //is_by为1时只查询9.9元以内的商品
        is_by=getIntent().getIntExtra("is_by",0);
        // Fills displayMetrics, whose widthPixels showPopWindow uses to push the popup to the
        // right side of the screen.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//初始化
        // inView must run before the two requests: it creates ll_loading, lv_list, refreshLayout
        // and the list adapter that getGoodsTab and its callbacks touch, and it adds the 全部 entry
        // that getCat's results are appended after.
        inView();//开始控件初始化
        getCat();//获取分类
        getGoodsTab();//获取当前分类下数据
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the no-data view is showing, the list is hidden and may not match what was
                // last drawn, so taps are ignored.
                if(lv_list.getVisibility()!= View.VISIBLE){
                    return;
                }
                //跳转到商品详情
                startActivity(new Intent(NewGoodsTabActivity.this,GoodsDetailActivity.class)
                        .putExtra("id",list.get(position).getItem_id())
                        .putExtra("type","1")
                );
            }
        });
    }
    private void inView(){
        // Starting state for paging; getGoodsTab overwrites totalPage once the first response
        // arrives.
        page=1;//当前显示第一页
        totalPage=1;//总页数1
        findViewById(R.id.iv_finish).setOnClickListener(this);//finish
        tv_title_name= findViewById(R.id.tv_title_name);//标题
        tv_title_name.setText(getIntent().getStringExtra("name"));//获取传过来的标题名
        findViewById(R.id.iv_up_down_top).setOnClickListener(this);
        //加载更多刷新
        refreshLayout= findViewById(R.id.refreshLayout);
        //加载
        ll_loading=findViewById(R.id.ll_loading);
        loading_img=findViewById(R.id.loading_img);
        // The cast requires loading_img's drawable to be an AnimationDrawable; starting it once
        // keeps the spinner running whenever ll_loading is made visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        animationDrawable.start();
        lv_list= findViewById(R.id.lv_list);
        //空数据视图初始化
        ll_nodata=findViewById(R.id.ll_nodata);
        // The sort menu is inflated once with no parent and reused by the single popupWindow for
        // the life of the activity.
        mMenuView=getLayoutInflater().inflate(R.layout.pup_search,null);
        tv_search1= mMenuView.findViewById(R.id.tv_search1);
        tv_search1.setOnClickListener(this);
        tv_search2= mMenuView.findViewById(R.id.tv_search2);
        tv_search2.setOnClickListener(this);
        tv_search3= mMenuView.findViewById(R.id.tv_search3);
        tv_search3.setOnClickListener(this);
        tv_search4= mMenuView.findViewById(R.id.tv_search4);
        tv_search4.setOnClickListener(this);
        tv_search5= mMenuView.findViewById(R.id.tv_search5);
        tv_search5.setOnClickListener(this);
        tv_search6= mMenuView.findViewById(R.id.tv_search6);
        tv_search6.setOnClickListener(this);
        // Measuring with 0, 0 (UNSPECIFIED in both directions) gives the menu its natural size
        // before it is ever shown, so showPopWindow can read getMeasuredWidth for the x offset.
        mMenuView.measure(0,0);
        // The popup wraps its content and is focusable, so while it is open it takes the focus and
        // key events.
        popupWindow=new PopupWindow(mMenuView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        //当弹出popupwindow的时候，背景变半透明，当popupwindow消失的时候，背景恢复弹出popupwindow之前的样子
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The adapter gets the same list instance that the fetch methods fill.
        newGoodsLvAdapter=new NewGoodsLvTwoAdapter(this,list,1,getWh(2));
        lv_list.setAdapter(newGoodsLvAdapter);

        //初始化分类
        Map<String, Object> map = new HashMap<>();//分类
        // Local 全部 tag with an empty id: choosing it clears cat_id, which sends getUrl down its
        // no-category branches.
        map.put("text_name", "全部");
        map.put("text_id", "");
        map.put("text_img", "");
        linkedList_cat.add(map);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh keeps the current category and sort and only goes back to page 1,
            // using updateGoodsTab so the refresh header rather than the spinner shows progress.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新是第一页
                page=1;
                updateGoodsTab();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example with totalPage 3, pages 2 and 3 are fetched; at page 3 the toast
                // shows and finishLoadMore is called here, because no request is made to close the
                // footer.
                if(totalPage>page){
                    //加载更多
                    page=page+1;
                    moreGoodsTab();
                }else {
                    ToastUtils.showShortToast(NewGoodsTabActivity.this,"没有更多数据");
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 返回、弹窗及排序选项的点击处理
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Each sort option closes the popup, colours itself red and the other five grey, sets page
        // to 1 and refetches with getGoodsTab, which replaces the list rather than appending.
        switch (view.getId()){
            case R.id.iv_finish://finish
                finish();
                break;
            case R.id.tv_search1://默认
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.red));
                tv_search2.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                // With orderBy empty getUrl leaves out orderBy and sortedBy, while sortedBy keeps
                // its last value for whichever field is picked next.
                orderBy="";
                page=1;
                getGoodsTab();
                break;
            case R.id.tv_search2://销量由高到低
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.red));
                tv_search3.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                // volume, coupon_price and commission_rate are sent with the current sortedBy,
                // which is desc unless option 5 was chosen earlier.
                orderBy="volume";
                page=1;
                getGoodsTab();
                break;
            case R.id.tv_search3://优惠券金额由高到低
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.red));
                tv_search4.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                orderBy="coupon_price";
                page=1;
                getGoodsTab();
                break;
            case R.id.tv_search4://佣金由高到低
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.red));
                tv_search5.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                orderBy="commission_rate";
                page=1;
                getGoodsTab();
                break;
            case R.id.tv_search5://升序
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.red));
                tv_search6.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                // Only the direction changes here and orderBy keeps its last field, so the
                // direction is sent only once one of options 2 to 4 has set orderBy.
                sortedBy="asc";
                page=1;
                getGoodsTab();
                break;
            case R.id.tv_search6://降序
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(NewGoodsTabActivity.this,R.color.red));
                // Sets the direction back to its starting value, desc.
                sortedBy="desc";
                page=1;
                getGoodsTab();
                break;
            case R.id.iv_up_down_top://弹出
                // showPopWindow toggles, so a second tap on the same icon closes the menu.
                showPopWindow();
                break;
            default:
                break;
        }
    }
    //获取分类
    private void getCat(){
        // The token comes from the cache store with UrlBean's token as the fallback; the fixed
        // query asks for type 1 categories with parent_id 0, joined with and, newest id first.
        String cat_Url= UrlBean.INSTANCE.getCAT_TAB()+"?token="+CacheData.getLoadCache(this).getString(
                "token", UrlBean.INSTANCE.getTOKEN()
        )+"&search=type:1;parent_id:0&searchJoin=and&orderBy=id&sortedBy=desc";
        httpRequestModel.onGetHttpOkGo(this, cat_Url, new RequestCallBack() {
            @Override
            public void onSuccess(String Body) {
                Log.d("CatTab", Body);
                try {
                    JSONObject jsonObject=new JSONObject(Body);
                    // 1001 marks success; the categories sit in the data array nested inside the
                    // data object, and a missing name, id or logo throws into the catch, after
                    // which the tag bar is not set up.
                    if (jsonObject.getInt("code")== 1001){
                        JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray=new JSONArray(jsonObject_data.getString("data"));
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jo=jsonArray.optJSONObject(i);
                            Map<String, Object> map = new HashMap<>();//分类
                            map.put("text_name", jo.getString("name"));
                            map.put("text_id", jo.getString("id"));
                            map.put("text_img", jo.getString("logo"));
                            linkedList_cat.add(map);
                        }
                        // The tag bar is only wired here, so if the request fails or returns
                        // another code it stays without an adapter; onError below does nothing,
                        // not even a toast.
                        rv_cat= findViewById(R.id.rv_cat);
                        manager=new LinearLayoutManager(NewGoodsTabActivity.this,LinearLayoutManager.HORIZONTAL,false);
                        rv_cat.setLayoutManager(manager);
                        recyclerHorizAdapter=new RecyclerHorizHuiAdapter(NewGoodsTabActivity.this,linkedList_cat,0);
                        rv_cat.setAdapter(recyclerHorizAdapter);
                        recyclerHorizAdapter.setOnItemClickListener(new RecyclerHorizHuiAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // getChildAt counts only attached children starting with the first
                                // visible one, so position minus the first visible position turns
                                // an adapter position into a child index.
                                int headViewPosit=manager.findFirstVisibleItemPosition();
                                int endViewPosit=manager.findLastVisibleItemPosition();
                                int start = rv_cat.getChildAt(position-headViewPosit).getLeft();//选中左边距距离屏幕
                                int end = rv_cat.getChildAt(endViewPosit-position).getLeft();//选中右边距距离屏幕
                                //让其居中显示
                                rv_cat.scrollBy((start-end)/2, 0);
                                recyclerHorizAdapter.setNotify(position);
                                // The 全部 entry's text_id is "", so choosing it clears the filter;
                                // page resets so the new category starts from its first page.
                                cat_id=linkedList_cat.get(position).get("text_id").toString();
                                page=1;
                                getGoodsTab();
                            }
                            @Override
                            public void onLongClick(int position) {

                            }
                        });
                    }else {
                        ToastUtils.showShortToast(NewGoodsTabActivity.this,jsonObject.getString("message"));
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
    //获取当前分类下的商品
    private void getGoodsTab(){
        // The spinner is shown before the request and hidden first thing in both callbacks,
        // whatever the outcome.
        ll_loading.setVisibility(View.VISIBLE);
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String Body) {
                Log.d("CouponTab", Body);
                ll_loading.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject=new JSONObject(Body);
                    if (jsonObject.getInt("code")== 1001){
                        JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                        JSONObject jsonObject_meta=new JSONObject(jsonObject_data.getString("meta"));
                        JSONObject jsonObject_pagination=new JSONObject(jsonObject_meta.getString("pagination"));
                        // The page count comes from data.meta.pagination.total_pages; it is only
                        // read here, so refreshes and load-more rely on the value from the last
                        // getGoodsTab.
                        totalPage=jsonObject_pagination.getInt("total_pages");
                        JSONArray jsonArray=new JSONArray(jsonObject_data.getString("data"));
                        // The clear runs only after the envelope and pagination parse, so a
                        // malformed response leaves the old items in list while the catch hides
                        // the list view.
                        list.clear();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject joA=jsonArray.optJSONObject(i);
                            GoodsBean bean=new GoodsBean();
                            bean.setTitle(joA.getString("title"));
                            bean.setImg(joA.getString("pic_url"));
                            bean.setItem_id(joA.getString("item_id"));
                            // optInt yields 0 when coupon_price is missing and drops any fraction,
                            // so a missing coupon shows as ¥0 and 5.5 shows as ¥5; getString on
                            // title, pic_url, item_id, volume, final_price or price throws when
                            // the key is absent.
                            bean.setCoupon("¥"+joA.optInt("coupon_price"));
                            bean.setPerson_num("月销"+joA.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(joA.getString("final_price")));
                            bean.setType(joA.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(joA.getString("price")));
                            bean.setShop_type(joA.optInt("shop_type"));
                            // optString returns "" for a missing key, which gives "0.0"; otherwise
                            // the value is formatted to two decimals, for example 1.2 becomes
                            // "1.20".
                            if (EmptyUtils.isEmpty(joA.optString("finalCommission"))){
                                bean.setOther_price("0.0");
                            }else {
                                bean.setOther_price(decimalFormat.format(joA.optDouble("finalCommission")));
                            }
                            bean.setCommission_rate(joA.optInt("commission_rate"));
                            list.add(bean);
                        }
                        // An empty page swaps the list for the no-data view; otherwise the list is
                        // shown again after an earlier empty or failed load.
                        if(list.size()==0){
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                        }else {
                            ll_nodata.setVisibility(View.GONE);
                            lv_list.setVisibility(View.VISIBLE);
                        }

                        // Called in both cases, so an empty result also clears any old rows from
                        // the adapter.
                        newGoodsLvAdapter.notifyDataSetChanged();
                    }else {
                        // A non-1001 code shows the server's message and the no-data view, leaving
                        // list as it was.
                        ToastUtils.showShortToast(NewGoodsTabActivity.this,jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(NewGoodsTabActivity.this,"数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(String msg) {
                // Network failure hides the spinner and shows the no-data view without touching
                // list or totalPage.
                ll_loading.setVisibility(View.GONE);
                ToastUtils.showShortToast(NewGoodsTabActivity.this,"网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
            }
        });
    }
    //下拉刷新
    private void updateGoodsTab(){
        // Rebuilds the first page like getGoodsTab but reports through the refresh header instead
        // of the spinner and does not read the pagination block, so totalPage keeps its earlier
        // value.
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String Body) {
                Log.d("CouponTab", Body);
                // The header is closed before parsing so it stops spinning even when the body is
                // malformed or the code is not 1001.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject=new JSONObject(Body);
                    if (jsonObject.getInt("code")== 1001){
                        JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray=new JSONArray(jsonObject_data.getString("data"));
                        list.clear();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject joA=jsonArray.optJSONObject(i);
                            GoodsBean bean=new GoodsBean();
                            bean.setTitle(joA.getString("title"));
                            bean.setImg(joA.getString("pic_url"));
                            bean.setItem_id(joA.getString("item_id"));
                            bean.setCoupon("¥"+joA.optInt("coupon_price"));
                            bean.setPerson_num("月销"+joA.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(joA.getString("final_price")));
                            bean.setType(joA.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(joA.getString("price")));
                            bean.setShop_type(joA.optInt("shop_type"));
                            if (EmptyUtils.isEmpty(joA.optString("finalCommission"))){
                                bean.setOther_price("0.0");
                            }else {
                                bean.setOther_price(decimalFormat.format(joA.optDouble("finalCommission")));
                            }
                            list.add(bean);
                        }
                        if(list.size()==0){
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                        }else {
                            ll_nodata.setVisibility(View.GONE);
                            lv_list.setVisibility(View.VISIBLE);
                            // The adapter is only notified when there are rows; when the result is
                            // empty the list view is hidden instead.
                            newGoodsLvAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtils.showShortToast(NewGoodsTabActivity.this,jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(NewGoodsTabActivity.this,"数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(String msg) {
                // A failed refresh closes the header and shows the no-data view, while list keeps
                // its earlier items.
                refreshLayout.finishRefresh();
                ToastUtils.showShortToast(NewGoodsTabActivity.this,"网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
            }
        });
    }
    //加载更多
    private void moreGoodsTab(){
        // Appends the page that onLoadMore already selected; it never clears list and never
        // changes which view is visible, so a failure leaves the rows already shown in place.
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String Body) {
                // The footer is closed before parsing so it stops even if the response cannot be
                // read.
                refreshLayout.finishLoadMore();
                Log.d("CouponTab", Body);
                try {
                    JSONObject jsonObject=new JSONObject(Body);
                    if (jsonObject.getInt("code")== 1001){
                        JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray=new JSONArray(jsonObject_data.getString("data"));
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject joA=jsonArray.optJSONObject(i);
                            GoodsBean bean=new GoodsBean();
                            bean.setTitle(joA.getString("title"));
                            bean.setImg(joA.getString("pic_url"));
                            bean.setItem_id(joA.getString("item_id"));
                            bean.setCoupon("¥"+joA.optInt("coupon_price"));
                            bean.setPerson_num("月销"+joA.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(joA.getString("final_price")));
                            bean.setType(joA.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(joA.getString("price")));
                            bean.setShop_type(joA.optInt("shop_type"));
                            if (EmptyUtils.isEmpty(joA.optString("finalCommission"))){
                                bean.setOther_price("0.0");
                            }else {
                                bean.setOther_price(decimalFormat.format(joA.optDouble("finalCommission")));
                            }
                            list.add(bean);
                        }
                        // Notifies after the whole page is added, so a throw partway through
                        // leaves the earlier items of that page in list until the next notify.
                        newGoodsLvAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.showShortToast(NewGoodsTabActivity.this,jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(NewGoodsTabActivity.this,"数据异常");
                }
            }
            @Override
            public void onError(String msg) {
                // On failure page has already been raised, so the next load-more asks for the page
                // after the one that failed.
                refreshLayout.finishLoadMore();
                ToastUtils.showShortToast(NewGoodsTabActivity.this,"网络异常");
            }
        });
    }
    /**
     * 显示popWindow窗口
     */
    public void showPopWindow(){
        // The popup settings are reapplied on each call; the transparent background is set before
        // showing so outside touches can dismiss it.
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失 不然全不作用
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(this,R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        // Acts as a toggle: when the menu is already open, one tap closes it and the dismiss
        // listener puts the window alpha back to 1.
        if(popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }else
        {
            //设置背景颜色渐变
            setBackgroundAlpha(0.5f);
            //设置屏幕右上角显示
            popupWindow.showAsDropDown(findViewById(R.id.ll_title),displayMetrics.widthPixels-popupWindow.getContentView().getMeasuredWidth()-20,0);
        }
    }
    /**
     * 关闭popWindow窗口
     */
    public void dismissPopWindow()
    {
        // Safe to call when the menu is closed; each sort option calls it first so the dimmed
        // background is restored before the new list loads.
        if(popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }
    /**
     * 设置窗口背景透明度
     * @param bgAlpha 透明度
     */
    private void setBackgroundAlpha(float bgAlpha)
    {
        // The alpha applies to the whole activity window: 0.5 while the menu is shown and 1 once
        // it is dismissed, with FLAG_DIM_BEHIND added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Builds strUrl from eight cases chosen by whether cat_id is empty, whether orderBy is empty
     * and whether is_by is 1; page and the cached token are always last, and sortedBy is only sent
     * along with orderBy.
     */
    private void getUrl(){
        if (EmptyUtils.isEmpty(cat_id)){
            if (EmptyUtils.isEmpty(orderBy)){
                // With is_by 1 the caller's pamer is ignored and a fixed search for top-level type
                // 1 goods capped at max_price 9.9 is used instead.
                if (is_by==1){
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() +
                            "?search=parent_id:0" +
                            ";type:1" +
                            "&max_price=9.9" +
                            "&searchJoin=and" +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }else {
                    // Without a category pamer is used verbatim as the leading parameters, so it
                    // must not be null and must not end in '&'.
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }
            }else {
                if (is_by==1){
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() +
                            "?search=parent_id:0" +
                            ";type:1" +
                            "&max_price=9.9" +
                            "&searchJoin=and" +
                            "&orderBy=" + orderBy +
                            "&sortedBy=" + sortedBy +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }else {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer +
                            "&orderBy=" + orderBy +
                            "&sortedBy=" + sortedBy +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }
            }
        }else {
            if (EmptyUtils.isEmpty(orderBy)){

                // The category filter is added inside the fixed search value as ;cat:<id>, ahead
                // of max_price.
                if (is_by==1){
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() +
                            "?search=parent_id:0" +
                            ";type:1" +
                            ";cat:" + cat_id +
                            "&max_price=9.9" +
                            "&searchJoin=and" +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }else {
                    //把分类条件拼到第一个参数后面
                    if (pamer.contains("&")){
                        // The category must join the first parameter's value: for pamer
                        // search=type:2&searchJoin=and and cat_id 7 this gives
                        // search=type:2;cat:7&searchJoin=and&, and pamer search=type:2 alone gives
                        // search=type:2;cat:7&.
                        String[] arr_type=pamer.split("&");
                        StringBuffer arr_url_seat=new StringBuffer();
                        for (int i=1;i<arr_type.length;i++){
                            arr_url_seat.append(arr_type[i]+"&");
                        }
                        pamers=arr_type[0]+";cat:" + cat_id+"&"+arr_url_seat.toString();
                    }else {
                        pamers=pamer+";cat:" + cat_id+"&";
                    }
                    // No '&' before page here because pamers already ends with one.
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamers +
                            "page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }
            }else {
                if (is_by==1){
                    // Same fixed filter as above with the category, plus the chosen field and
                    // direction.
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() +
                            "?search=parent_id:0" +
                            ";type:1" +
                            ";cat:" + cat_id +
                            "&max_price=9.9" +
                            "&searchJoin=and" +
                            "&orderBy=" + orderBy +
                            "&sortedBy=" + sortedBy +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }else {
                    // Same splice of ;cat:<id> into pamer's first parameter as in the branch
                    // without a sort field.
                    if (pamer.contains("&")){
                        String[] arr_type=pamer.split("&");
                        StringBuffer arr_url_seat=new StringBuffer();
                        for (int i=1;i<arr_type.length;i++){
                            arr_url_seat.append(arr_type[i]+"&");
                        }
                        pamers=arr_type[0]+";cat:" + cat_id+"&"+arr_url_seat.toString();
                    }else {
                        pamers=pamer+";cat:" + cat_id+"&";
                    }
                    // orderBy follows pamers directly because the splice leaves a trailing '&'.
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" +pamers+
                            "orderBy=" + orderBy +
                            "&sortedBy=" + sortedBy +
                            "&page=" + page +
                            "&token=" + CacheData.getLoadCache(this).getString("token",
                            UrlBean.INSTANCE.getTOKEN());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //网络取消
        OkGo.getInstance().cancelTag(this);
    }
}
