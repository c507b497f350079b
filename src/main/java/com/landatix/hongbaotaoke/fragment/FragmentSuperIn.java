/*
 * Loads a server list of brand categories, shows each category as a tab, and renders the selected
 * category's brands in a four-column grid whose items open a web page. A skeleton view covers the
 * screen until the request returns, and on failure it offers a retry that runs initData again.
 * Each tab's tag holds that category's brand list, so selecting a tab rebuilds the grid from the
 * tag alone. The title bar fades in over the first 300 pixels of scrolling.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.ItemShopAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.Brands;
import com.landatix.hongbaotaoke.bean.SuperModel;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.SkeletonModel;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.GoodsWebViewActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.MyScrollView;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.SkeletonView;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSuperIn extends BaseTabFragment {

    TabLayout mTabLayout;
    RecyclerView mContent;
    MyScrollView mScrollView;
    View rl_title_view;
    SkeletonView mSkeletonView;

    static FragmentSuperIn sHome;

    /**
     * Returns one shared instance, created lazily under the class lock with a second null check,
     * so later calls get the same fragment.
     */
    public static FragmentSuperIn oldInstance() {
        if (sHome == null) {
            synchronized (FragmentSuperIn.class) {
                if (sHome == null) {
                    sHome = new FragmentSuperIn();
                }
            }
        }
        return sHome;
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_super_in;
    }

    @Override
    protected void onInit(View mView) {
        mTabLayout = mView.findViewById(R.id.tab_layout);
        mContent = mView.findViewById(R.id.rv_content);
        mScrollView = mView.findViewById(R.id.scrollView);
        rl_title_view = mView.findViewById(R.id.rl_title_view);
        mSkeletonView = mView.findViewById(R.id.skeletonView);

        // Turns off the grid's own nested scrolling so the outer scroll view moves the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContent.setNestedScrollingEnabled(false);
        }

        // The factor is about 1/300, so a scroll of 150 gives alpha 0.5 and the bar reaches full
        // opacity near 300; at exactly 300 neither branch runs and alpha stays where it was.
        mScrollView.setOnScrollListener(scrollY -> {
            if (scrollY < 300) {
                setAlpha(Math.abs(scrollY) * 0.0033333334f);
            } else if (scrollY > 300) {
                setAlpha(1);
            }
        });
        mSkeletonView.loading();
        initData();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags are set in initData to each category's entrance list, which the unchecked
                // cast relies on.
                if (tab.getTag() != null) {
                    List<Brands> entrance = (List<Brands>) tab.getTag();
                    setContent(entrance);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onGetInstance(View view) {

    }

    void setAlpha(float alpha) {
        rl_title_view.setAlpha(alpha);
    }

    void initData() {
        Map<String, String> params = new LinkedHashMap<>();
        // Sends the cached token, or an empty string when none is stored.
        params.put("token", CacheData.getLoadCache(getActivity()).getString("token", ""));
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getSUPER_IN(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String data) {
                // Cleared before parsing, so a parse error below can still switch the skeleton to
                // its failed state.
                mSkeletonView.loadFinish();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    // Only code 1001 counts as success; any other code shows a long toast with the
                    // code and server message.
                    if (code == 1001) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        // The list sits in a "data" array nested inside the top-level "data"
                        // object; if either is absent, the null access throws and lands in the
                        // catch below.
                        JSONArray jsonArray = jsonObject1.optJSONArray("data");
                        List<SuperModel> dataList = new LinkedList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SuperModel item = gson.fromJson(jsonArray.getJSONObject(i).toString(), SuperModel.class);
                            dataList.add(item);
                            mTabLayout.addTab(mTabLayout
                                    .newTab()
                                    .setText(item.getTitle())
                                    .setTag(item.getEntrance()));
                        }
                        // Shows the first category's brands straight away when at least one
                        // category arrived.
                        if (dataList.size() > 0) {
                            SuperModel superModel = dataList.get(0);
                            setContent(superModel.getEntrance());
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), String.format("错误码:%d,%s", code, message));
                    }
                } catch (Exception ex) {
                    // The retry button re-runs the whole request, with the exception message as
                    // its text.
                    mSkeletonView.loadFailed(new SkeletonModel("刷新", view -> initData(), ex.getMessage()));
                }
            }

            @Override
            public void onFailed() {
                // Returns early if the fragment is detached, since getString needs an attached
                // fragment.
                if (!isAdded()) return;
                mSkeletonView.loadFailed(new SkeletonModel("刷新一下", view -> initData(), getString(R.string.net_request_failed)));
            }
        });
    }

    void setContent(List<Brands> brands) {
        // Builds a fresh vertical four-column layout manager and adapter on every call, replacing
        // whatever grid was shown.
        mContent.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        ItemShopAdapter adapter = new ItemShopAdapter(getContext(), brands);
        adapter.setOnClickListener(item -> {
            Intent intent = GoodsWebViewActivity.newIntent(getActivity(), item.getUrl(), item.getTitle());
            // NEW_TASK lets the web view activity start from this fragment's context regardless of
            // the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        mContent.setAdapter(adapter);
        mContent.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void refresh() {
        // Only sets the base class's init flag; no new request is made here.
        setHasInit(true);
    }
}
