/*
 * Builds the home screen's category tabs: a fixed first tab plus one tab per category from a
 * category list. The list comes either from a sticky preload event delivered on registration or,
 * when that event carries no data, from a network request. Both paths fill the same fragment and
 * title lists that the pager adapter was built with, then notify the adapter. A skeleton view
 * shows the loading, finished or failed state, and its failed state offers a retry that calls the
 * network path again. The search bar and a top icon each open another screen.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.JBPagerAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.Cat;
import com.landatix.hongbaotaoke.bean.DataX;
import com.landatix.hongbaotaoke.bean.MessagePreloadBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.SkeletonModel;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.SearchActivity;
import com.landatix.hongbaotaoke.ui.SuperCatActivity;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.SkeletonView;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host fragment whose tab lists stay in fields across view recreation, because the adapter and
 * child fragment are created only once.
 */
public class FragmentMainHome extends Fragment implements View.OnClickListener {


    static FragmentMainHome sHome;

    /**
     * Returns one shared instance, created on the first call; the second null check inside the
     * lock stops two threads from each creating one.
     */
    public static FragmentMainHome oldInstance() {
        if (sHome == null) {
            synchronized (FragmentMainHome.class) {
                if (sHome == null) {
                    sHome = new FragmentMainHome();
                }
            }
        }
        return sHome;
    }


    View mView;
    TabLayout mTabLayout;
    SkeletonView mSkeletonView;
    ViewPager mViewPager;
    RelativeLayout rl_cat;

    JBPagerAdapter jbPagerAdapter;


    /**
     * Parallel lists: the fragment at index i is shown under the title at index i, and both are
     * the lists handed to the adapter.
     */
    List<BaseTabFragment> fragments = new ArrayList<>();
    List<String> tities = new ArrayList<>();
    //页卡标题集合
    //页面分类图标
    LinkedList<Map<String, Object>> linkedList_cat = new LinkedList<>();
    /**
     * Mirrors fragments and tities as fragment/title pairs, filled in the same order.
     */
    List<Pair<Fragment, String>> collection = new ArrayList<>();

    /**
     * Always the first tab, under the title "优选", on both loading paths.
     */
    FragmentChildHome fragmentChildHome;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_main_home, container, false);
        inView();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The skeleton stays in its loading state until onGetMessage or getCat reports an outcome.
        mSkeletonView.loading();

        // Because onGetMessage is a sticky subscriber, registering delivers the most recently
        // posted MessagePreloadBean straight away, so a preload finished earlier still reaches
        // this fragment.
        EventBus.getDefault().register(this);

    }

    private void inView() {

        mSkeletonView = mView.findViewById(R.id.skeletonView);
        rl_cat = mView.findViewById(R.id.rl_cat);
        mView.findViewById(R.id.iv_up_down_top).setOnClickListener(this);
        mView.findViewById(R.id.rl_search).setOnClickListener(this);

        mViewPager = mView.findViewById(R.id.viewPager);
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout = mView.findViewById(R.id.mTabLayout);
        // Kept across view recreation, so a new ViewPager gets the same adapter and lists rather
        // than an empty set.
        if (jbPagerAdapter == null) {
            jbPagerAdapter = new JBPagerAdapter(getChildFragmentManager(), getContext(), fragments, tities);
        }
        mViewPager.setAdapter(jbPagerAdapter);
        // The tabs take their titles from the adapter and follow page changes.
        mTabLayout.setupWithViewPager(mViewPager);

        if (fragmentChildHome == null) {
            fragmentChildHome = new FragmentChildHome();
        }


    }


    /**
     * Runs on the main thread, so it can touch views directly; it needs inView to have run first,
     * since it uses mSkeletonView and jbPagerAdapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessagePreloadBean messageBean) {
        Log.e("接收到预加载主页分类", messageBean.getCat() != null ? messageBean.getCat().getCode() + "" : "null");
        mSkeletonView.loadFinish();
        if (messageBean.getCat() != null) {
            try {
                Cat cat = messageBean.getCat();
                // 1001 is the only code treated as success; any other code shows the server's
                // message and adds no tabs.
                if (cat.getCode() == 1001) {
                    // Unlike getCat, this path appends without clearing the lists and does not
                    // fill linkedList_cat.
                    fragments.add(fragmentChildHome);
                    tities.add("优选");

                    collection.add(new Pair<>(fragmentChildHome, "优选"));
                    for (DataX bean : cat.getData().getData()) {
                        String title = bean.getName();
                        ArrayList children = new ArrayList<>();
                        // Caps each tab at its first eight children: 12 children pass indices 0 to
                        // 7, while 5 children pass all five.
                        int bound = bean.getChildren().size() > 8 ? 8 : bean.getChildren().size();
                        for (int i = 0; i < bound; i++) {
                            children.add(bean.getChildren().get(i));
                        }
                        FragmentChildHomeCatTab2 fragmentChildHomeCatTab = FragmentChildHomeCatTab2.newInstance(children, bean.getTaobao());
                        fragments.add(fragmentChildHomeCatTab);
                        tities.add(title);
                        collection.add(new Pair<>(fragmentChildHomeCatTab, title));
                    }

                    // Tells the pager that its lists changed so pages and tabs are rebuilt.
                    jbPagerAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showShortToast(getActivity(), cat.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading the category, such as a null nested field, switches
                // the skeleton to a failed state whose "刷新" button retries through getCat.
                mSkeletonView.loadFailed(new SkeletonModel("刷新", view -> getCat(), e.getMessage()));
            }
        } else {
            // An event without a category falls back to fetching the list over the network.
            getCat();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_up_down_top:

                SuperCatActivity.Companion.launch(getContext());
                break;

            case R.id.rl_search: {
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            }
        }
    }

    /**
     * Requests the category list and, on code 1001, replaces every tab after clearing the old
     * lists, so a retry never leaves duplicates.
     */
    final void getCat() {
        mSkeletonView.loading();
        Map<String, String> map = new LinkedHashMap<>();
        // Query filter: records with parent_id 0, status 1 and type 1, sorted by the sort field in
        // descending order, with conditions joined by "and".
        map.put("search", "parent_id:0");
        map.put("status", "1");
        map.put("type", "1");
        map.put("orderBy", "sort");
        map.put("sortedBy", "desc");
        map.put("searchJoin", "and");


        // The listener's callbacks receive the raw response body, which is parsed with Gson.
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCAT_TAB(), map, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String t) {
                Log.e("111111111111", t);
                try {
                    Gson gson = new Gson();

                    // The loading state ends before parsing, so a parse error still moves the
                    // skeleton to failed through the catch below.
                    mSkeletonView.loadFinish();

                    Cat cat = gson.fromJson(t, Cat.class);
                    if (cat.getCode() == 1001) {
                        fragments.clear();
                        tities.clear();
                        collection.clear();
                        linkedList_cat.clear();

                        fragments.add(fragmentChildHome);
                        tities.add("优选");

                        collection.add(new Pair<>(fragmentChildHome, "优选"));
                        Map<String, Object> map = null;
                        for (DataX bean : cat.getData().getData()) {
                            String title = bean.getName();

                            // Each category also becomes a map with its name, id and logo under
                            // the keys text_name, text_id and text_img, kept in linkedList_cat in
                            // response order.
                            map = new HashMap<>();
                            map.put("text_name", bean.getName());
                            map.put("text_id", bean.getId());
                            map.put("text_img", bean.getLogo());
                            linkedList_cat.add(map);

                            ArrayList children = new ArrayList<>();
                            int bound = bean.getChildren().size() > 8 ? 8 : bean.getChildren().size();
                            for (int i = 0; i < bound; i++) {
                                children.add(bean.getChildren().get(i));
                            }
                            FragmentChildHomeCatTab2 fragmentChildHomeCatTab = FragmentChildHomeCatTab2.newInstance(children, bean.getTaobao());
                            fragments.add(fragmentChildHomeCatTab);
                            tities.add(title);
                            collection.add(new Pair<>(fragmentChildHomeCatTab, title));
                        }

                        jbPagerAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.showShortToast(getActivity(), cat.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mSkeletonView.loadFailed(new SkeletonModel("刷新", view -> getCat(), e.getMessage()));
                }
            }

            @Override
            public void onFailed() {
                // getString needs the fragment to be attached, so a failure that arrives after it
                // has left its activity is dropped.
                if (!isAdded()) return;
                mSkeletonView.loadFailed(new SkeletonModel("刷新一下", v -> getCat(), getString(R.string.net_request_failed)));
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }


}
