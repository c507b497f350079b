/*
 * Shows a two-pane category browser: three tab buttons pick a category type, the left list shows
 * that type's top-level categories, and the right list shows the subcategories of the selected
 * one. inView binds the views and requests type 1, and each later tab click requests type index+1
 * and moves the selected state between the buttons. getCat1 parses the server JSON into the shared
 * list of SuperCatLeftBean, then rebuilds both adapters. Clicking a left item switches the right
 * pane between its subcategory list and a no-data panel. watchSearch turns a keyboard search
 * action into a launch of SearchAfterActivity.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.RecyclerSuperCatLeftAdapter;
import com.landatix.hongbaotaoke.adapter.RecyclerSuperCatRightAdapter;
import com.landatix.hongbaotaoke.base.BaseFragment;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.SuperCatLeftBean;
import com.landatix.hongbaotaoke.bean.SuperCatRightBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.ui.SearchAfterActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives clicks from the three tab buttons and the left arrow image through its own onClick.
 */
public class FragmentGoodCat extends BaseFragment implements View.OnClickListener {

    /**
     * Root view handed in by onGetInstance; inView looks up every child view from it, so it must
     * be set before onInit runs.
     */
    View mView;

    /**
     * Creates the instance lazily on first call and returns that same object afterwards; the
     * second null check inside the lock stops a caller that waited on the lock from creating
     * another one.
     */
    public static FragmentGoodCat oldInstance() {
        if (sHome == null) {
            synchronized (FragmentGoodCat.class) {
                if (sHome == null) {
                    sHome = new FragmentGoodCat();
                }
            }
        }
        return sHome;
    }

    /**
     * Held in a static field, so every call to oldInstance after the first returns this same
     * fragment object.
     */
    static FragmentGoodCat sHome;

    @Override
    protected void onGetInstance(View mView) {
        this.mView = mView;
    }

    @Override
    protected void onInit(View mView) {
        // The list is created before inView because inView sends the first request, and that
        // response handler clears and refills this list.
        list = new ArrayList<>();
        inView();
    }

    /**
     * Tab buttons in screen order; the button at position i sends type i+1 to the server.
     */
    private Button[] mTab;
    private ImageView left_iamge_arr;
    private RecyclerView rv_left;
    private RecyclerView rv_right;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Top-level categories of the current tab; the left adapter is built on this list and the
     * click listeners index it with the position the left list reports.
     */
    private List<SuperCatLeftBean> list;
    private LinearLayoutManager manager;
    private LinearLayoutManager manager1;
    private EditText et_search;
    private LinearLayout ll_nodata;
    private TextView tv_nodata;

    private RecyclerSuperCatLeftAdapter recyclerSuperCatLeftAdapter;
    private RecyclerSuperCatRightAdapter recyclerSuperCatRightAdapter;
    private int index = 0; //当前选择的是哪个tab页，默认是0
    private int currentTabIndex = 0;//上一个tab页的索引

    private void inView() {
        mTab = new Button[3];
        mTab[0] = (Button) mView.findViewById(R.id.tv_cat_1);
        mTab[1] = (Button) mView.findViewById(R.id.tv_cat_2);
        mTab[2] = (Button) mView.findViewById(R.id.tv_cat_3);
        // Tab 0 starts selected to match index and currentTabIndex both starting at 0.
        mTab[0].setSelected(true);

        mTab[0].setOnClickListener(this);
        mTab[1].setOnClickListener(this);
        mTab[2].setOnClickListener(this);
        left_iamge_arr = (ImageView) mView.findViewById(R.id.left_iamge_arr);
        // The arrow image shares onClick with the tabs; its id matches no case there, so index
        // keeps its value and the current tab is just fetched again.
        left_iamge_arr.setOnClickListener(this);
        rv_left = (RecyclerView) mView.findViewById(R.id.rv_left);
        rv_right = (RecyclerView) mView.findViewById(R.id.rv_right);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two RecyclerViews at once.
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_left.setLayoutManager(manager);
        rv_right.setLayoutManager(manager1);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);
        // Panel shown in place of the right list when the selected category has no subcategories.
        ll_nodata.setBackgroundResource(R.color.color_white);
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
        tv_nodata.setText("该分类没有数据!");
        // The type is one-based while index is zero-based, so the default index 0 requests type
        // "1".
        int type = index + 1;
        getCat1(type + "");

    }

    @Override
    public void onClick(View v) {
        // For example, a click on tv_cat_3 sets index to 2 and requests type "3"; an id that
        // matches no case leaves index as it was.
        switch (v.getId()) {
            case R.id.tv_cat_1:
                index = 0;
                break;
            case R.id.tv_cat_2:
                index = 1;
                break;
            case R.id.tv_cat_3:
                index = 2;
                break;
        }
        int type = index + 1;
        getCat1(type + "");
        // The old tab is deselected before the new one is selected; when the same tab is clicked
        // again both indexes are equal and it ends up selected.
        mTab[currentTabIndex].setSelected(false);
        mTab[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Fetches the top-level categories of one type and, on a success code, replaces the contents
     * of list and rebuilds both panes from it.
     */
    private void getCat1(String type) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("searchJoin", "and");
        // Uses the cached token if one is stored, otherwise the default token from UrlBean.
        params.put("token", CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN()));
        params.put("orderBy", "sort");
        params.put("sortedBy", "desc");
        // The filters that getCat packs into a single search string are sent here as separate
        // parameters, with type taken from the current tab.
        params.put("search", "parent_id:0");
        params.put("status", "1");
        params.put("type", type);

        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCAT_TAB(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String resultsData) {
                try {
                    JSONObject object = new JSONObject(resultsData);
                    // 1001 is the success code checked here; any other code shows the server's
                    // message and leaves list and both panes unchanged.
                    if (object.getInt("code") == 1001) {
                        list.clear();
                        // The payload is wrapped twice: the top-level "data" holds an object whose
                        // own "data" is the category array, and each level is parsed again from
                        // its string form.
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        JSONArray objectArray = new JSONArray(object1.getString("data"));
                        for (int i = 0; i < objectArray.length(); i++) {
                            JSONObject object2 = objectArray.optJSONObject(i);
                            SuperCatLeftBean catLeftBean = new SuperCatLeftBean();
                            catLeftBean.setName(object2.getString("name"));
                            catLeftBean.setId(object2.getString("id"));
                            List<SuperCatRightBean> list1 = new ArrayList<>();
                            // A missing "name", "id" or "children" key throws JSONException, which
                            // the catch below logs; the new adapters are then not set.
                            JSONArray jsonArray = new JSONArray(object2.getString("children"));
                            // Children are grouped under one "全部" (all) group: an entry with 3
                            // children gets a one-group list holding 3 GoodsBean, while an entry
                            // with none gets an empty list and later shows the no-data panel.
                            if (jsonArray.length() > 0) {
                                SuperCatRightBean superCatRightBean = new SuperCatRightBean();
                                superCatRightBean.setName("全部");
                                List<GoodsBean> list2 = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object3 = jsonArray.optJSONObject(j);
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setImg(object3.getString("logo"));
                                    goodsBean.setId(object3.getString("id"));
                                    goodsBean.setTitle(object3.getString("name"));
                                    list2.add(goodsBean);
                                }
                                superCatRightBean.setList(list2);
                                list1.add(superCatRightBean);
                            }
                            catLeftBean.setList(list1);
                            list.add(catLeftBean);
                        }
                        // A new left adapter is built on every response and starts with position 0
                        // marked as selected.
                        recyclerSuperCatLeftAdapter = new RecyclerSuperCatLeftAdapter(getContext(), list, 0);
                        rv_left.setAdapter(recyclerSuperCatLeftAdapter);
                        recyclerSuperCatLeftAdapter.setOnItemClickListener(new RecyclerSuperCatLeftAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Moves the highlight in the left list to the clicked item before
                                // the right pane is updated.
                                recyclerSuperCatLeftAdapter.setNotify(position);
                                // The right adapter only exists once a response with at least one
                                // category has arrived; until then a click just moves the
                                // highlight.
                                if (recyclerSuperCatRightAdapter != null) {
                                    if (list.get(position).getList().size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        rv_right.setVisibility(View.GONE);
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);
                                        rv_right.setVisibility(View.VISIBLE);
                                        recyclerSuperCatRightAdapter.setNofity(list.get(position).getList());
                                    }
                                }
                            }

                            @Override
                            public void onLongClick(int position) {

                            }
                        });
                        // The first category's subcategories fill the right pane by default,
                        // matching the left adapter's initial selection of 0.
                        if (list.size() > 0) {
                            recyclerSuperCatRightAdapter = new RecyclerSuperCatRightAdapter(getContext(), list.get(0).getList());
                            rv_right.setAdapter(recyclerSuperCatRightAdapter);
                            if (list.get(0).getList().size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                rv_right.setVisibility(View.GONE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                                rv_right.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(getContext(), object.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, so the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }


    /**
     * Loads type 1 categories through HttpRequestModel using a hand-built query string, then
     * builds list and both panes the same way getCat1 does.
     */
    private void getCat() {
        httpRequestModel.onGetHttpOkGo(getContext(), UrlBean.INSTANCE.getCAT_TAB() + "?" + "token=" + CacheData
                .getLoadCache(getContext()).getString("token", UrlBean.INSTANCE.getTOKEN())
                + "&search=parent_id:0;status:1;type:1&orderBy=sort&sortedBy=desc&searchJoin=and", new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("CatTab", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 1001) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        JSONArray objectArray = new JSONArray(object1.getString("data"));
                        for (int i = 0; i < objectArray.length(); i++) {
                            JSONObject object2 = objectArray.optJSONObject(i);
                            SuperCatLeftBean catLeftBean = new SuperCatLeftBean();
                            catLeftBean.setName(object2.getString("name"));
                            catLeftBean.setId(object2.getString("id"));
                            List<SuperCatRightBean> list1 = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(object2.getString("children"));
                            if (jsonArray.length() > 0) {
                                SuperCatRightBean superCatRightBean = new SuperCatRightBean();
                                superCatRightBean.setName("全部");
                                List<GoodsBean> list2 = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object3 = jsonArray.optJSONObject(j);
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setImg(object3.getString("logo"));
                                    goodsBean.setId(object3.getString("id"));
                                    goodsBean.setTitle(object3.getString("name"));
                                    list2.add(goodsBean);
                                }
                                superCatRightBean.setList(list2);
                                list1.add(superCatRightBean);
                            }
                            catLeftBean.setList(list1);
                            list.add(catLeftBean);
                        }
                        // A fresh layout manager is attached before the new left adapter; the
                        // right list gets one too further down.
                        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv_left.setLayoutManager(manager);
                        recyclerSuperCatLeftAdapter = new RecyclerSuperCatLeftAdapter(getContext(), list, 0);
                        rv_left.setAdapter(recyclerSuperCatLeftAdapter);
                        recyclerSuperCatLeftAdapter.setOnItemClickListener(new RecyclerSuperCatLeftAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                recyclerSuperCatLeftAdapter.setNotify(position);
                                if (recyclerSuperCatRightAdapter != null) {
                                    if (list.get(position).getList().size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        rv_right.setVisibility(View.GONE);
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);
                                        rv_right.setVisibility(View.VISIBLE);
                                        recyclerSuperCatRightAdapter.setNofity(list.get(position).getList());
                                    }
                                }
                            }

                            @Override
                            public void onLongClick(int position) {

                            }
                        });
                        if (list.size() > 0) {
                            manager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            rv_right.setLayoutManager(manager1);
                            recyclerSuperCatRightAdapter = new RecyclerSuperCatRightAdapter(getContext(), list.get(0).getList());
                            rv_right.setAdapter(recyclerSuperCatRightAdapter);
                            if (list.get(0).getList().size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                rv_right.setVisibility(View.GONE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                                rv_right.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(getContext(), object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Shows a network error toast.
                ToastUtils.showShortToast(getContext(), "网络异常");
            }
        });
    }

    /**
     * Registers the keyboard action handler on et_search that starts a search from its text.
     */
    public void watchSearch() {
        et_search.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only the search action is handled; any other action id returns false so the default
            // handling still applies.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (!EmptyUtils.isEmpty(et_search.getText().toString())) {
                    // Opens the results screen with the entered text as "content", the string "1"
                    // as "type" and the integer 1 as "share".
                    startActivity(new Intent(getContext(), SearchAfterActivity.class).putExtra("content",
                            et_search.getText().toString()).putExtra("type", "1").putExtra("share", 1));
                } else {
                    // Empty text opens nothing and only asks the user to enter search content.
                    ToastUtils.showShortToast(getContext(), "请输入搜索内容");
                }
                // Returning true marks the search action as consumed, whether or not a search was
                // started.
                return true;
            }
            return false;
        });
    }

    @Override
    protected int onGetViewResId() {
        // Layout that holds the tab buttons, the two RecyclerViews and the no-data panel looked up
        // in inView.
        return R.layout.fragment_goods_cat;
    }
}
