/*
 * Shows one of two tabs of a shared-content feed in a RecyclerView with pull-to-refresh and
 * paging. The tab is chosen by the int argument passed to newInstance, where 1 is the first tab
 * and 2 is the second. Each tab requests one page of JSON, parses it into FriendBean rows, adds
 * them to its own list and notifies that list's adapter. Share and copy actions reach the fragment
 * as EventBus events carrying a row index. The fragment then requests share data, builds poster
 * views, saves images under external storage and opens a share dialog. mHandler moves results from
 * background threads back to the UI, and page, li, mCacheImages, the two stacks and copy_content
 * are shared between the event handler, the callbacks and the dialog buttons.
 */
package com.landatix.hongbaotaoke.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.FriendAdapter;
import com.landatix.hongbaotaoke.adapter.FriendHaoHuoAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.FriendBean;
import com.landatix.hongbaotaoke.bean.GQBean;
import com.landatix.hongbaotaoke.bean.ImageBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.DialogRelationAuth;
import com.landatix.hongbaotaoke.dialogs.LoadingProgress;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsManager;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsResultAction;
import com.landatix.hongbaotaoke.ui.AuthStartActivity;
import com.landatix.hongbaotaoke.ui.GoodsWebViewActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DialogCreator;
import com.landatix.hongbaotaoke.utils.QRbuilder;
import com.landatix.hongbaotaoke.utils.ScreenUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.HaoHuoShareDialogShow;
import com.landatix.hongbaotaoke.view.ShareDialogShow;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rallerel.valravel.toastplus.ToastPlus;
import com.xu.my_library.ShareManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChildCircle extends BaseTabFragment {
    /**
     * Argument key for the tab number; onInit reads it into _PAGE_INDEX.
     */
    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM
            + File.separator + "Camera";
    /**
     * Lazily created instance returned by oldInstance; it is separate from the instances that
     * newInstance creates and carries no arguments.
     */
    static FragmentChildCircle sHome;
    /**
     * Rows of the first tab, backing friendAdapter; initFirstTab fills it, and event flags index
     * into it.
     */
    List<FriendBean> list;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    ProgressDialog mProgressDialog;
    private View mView;
    /**
     * Selects the tab: 1 loads the first tab and 2 loads the second. It stays 1 when the fragment
     * has no arguments, and any other value leaves the RecyclerView without an adapter and starts
     * no request.
     */
    private int _PAGE_INDEX = 1;
    private String strUrl = "";
    /**
     * One-based page number for the next request: refresh resets it to 1 and load-more increments
     * it, and a page-1 response clears the list before new rows are appended.
     */
    private int page = 1;
    /**
     * Set from pagination.total_pages on every successful page load of either tab.
     */
    private int totalPage;
    /**
     * Loading dialog built in inView and closed by disMissDialog from onResume, so inView must
     * have run before the first onResume.
     */
    private Dialog dialog;
    private FriendAdapter friendAdapter;
    private FriendHaoHuoAdapter friendHaoHuoAdapter;
    /**
     * Rows of the second tab, backing friendHaoHuoAdapter; the share event reads a row from it by
     * index.
     */
    private List<FriendBean> list2;
    private int total_num = 0;
    DialogRelationAuth authDialog;
    private HttpRequestModel httpRequestModel = new HttpRequestModel();
    /**
     * Absolute paths of files that downloadImage has moved into the temp directory; the share
     * button built for message 1002 passes them to ShareManager.
     */
    LinkedList<String> mShareImages = new LinkedList<>();
    final LinkedList<String> mCacheImages = new LinkedList<>();
    /**
     * Back key-down closes the progress dialog, which is otherwise not cancelable; returning false
     * still lets the dialog handle the key itself.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissDialog();
            }
            return false;
        }
    };
    /**
     * Poster data that createShareImage pops and renders; the event handler clears it by popping
     * it together with mGoodsBitmaps, one from each per loop, so an empty mGoodsBitmaps at that
     * point throws EmptyStackException.
     */
    Stack<GQBean> mGoodsItems = new Stack<>();
    Stack<Bitmap> mGoodsBitmaps = new Stack<>();
    LoadingProgress loadingProgress;
    /**
     * Text that is copied to the clipboard before sharing; the share event sets it from the
     * event's content.
     */
    String copy_content = "";
    /**
     * Message 1001 opens the external app only when this flag and isSecondPage are both true, and
     * it resets both flags there.
     */
    boolean isShareToCircle = false;
    boolean isSecondPage = false;
    private ShareManager shareManager;
    private String imagePath;
    private ArrayList<String> newArrayList;
    ArrayList<String> images;
    /**
     * Static list, shared by every instance, of poster file paths written by saveBitmapToGallery
     * and handed to ShareManager; the share event clears it.
     */
    public static ArrayList<String> li = new ArrayList<>();
    private int columnWidth;
    private HaoHuoShareDialogShow haoHuoShareDialogShow;
    private ShareDialogShow shareDialogShow;
    /**
     * Bound to the looper of the thread that builds the fragment, and it runs the UI side of
     * background work. Every message first closes the current share dialog. Message 1001 carries a
     * Point progress value, 1002 opens the share dialog over mCacheImages, and -1, sent when a
     * download fails, does nothing beyond that close.
     */
    Handler mHandler = new Handler(msg -> {
        if (haoHuoShareDialogShow != null) {
            haoHuoShareDialogShow.dismiss();
        }
        if (msg.what == 1001) {
            try {
                Point point = (Point) msg.obj;
                // Equal coordinates count as finished: Point(3,3) resets the progress dialog and
                // shows the toast, while Point(2,3) does nothing. An obj that is not a Point
                // throws ClassCastException, which is caught below.
                if (point.x == point.y) {
                    resetProgressDialog();
                    ToastUtils.showShortToast(getContext(), "图片已保存到相册");
                    if (isSecondPage && isShareToCircle) {
                        isSecondPage = false;
                        isShareToCircle = false;
                        CacheData.copyContent(getContext(), copy_content);
                        Intent intent = new Intent();
                        // Explicit component for the launcher activity of the package
                        // com.tencent.mm; startActivity throws ActivityNotFoundException when that
                        // package is missing, and the catch below absorbs it.
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(comp);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1002) {
            resetProgressDialog();

            haoHuoShareDialogShow = new HaoHuoShareDialogShow(getActivity());
            haoHuoShareDialogShow.setCancelable(true);
            haoHuoShareDialogShow.setWechatDialog(v -> {
                //微信点击事件
                haoHuoShareDialogShow.dismiss();

                // Sharing runs on a new thread, and ShareManager receives index 0, the cached
                // image paths and the copied text; the progress dialog is reset in finally whether
                // or not the call succeeds.
                new Thread(() -> {
                    try {
                        shareManager = new ShareManager(getActivity());
                        shareManager.setShareImage(0, mCacheImages, copy_content, "wchat");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast(getContext(), "异常，请稍后再试！");
                    } finally {
                        resetProgressDialog();
                    }
                }).start();
            });

            // This button shares no images: it copies the text to the clipboard and opens the
            // external app's launcher activity directly.
            haoHuoShareDialogShow.setWechatFriendDialog(v -> {
                haoHuoShareDialogShow.dismiss();
                //设置剪切板内容
                CacheData.copyContent((Context) getContext(), copy_content);
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                startActivity(intent);

            });

            // The images were already written to the gallery by downloadImage, so this button only
            // copies the text and confirms.
            haoHuoShareDialogShow.setSaveDialog(v -> {
                haoHuoShareDialogShow.dismiss();
                CacheData.copyContent((Context) getContext(), copy_content);
                ToastPlus.Companion.show(getActivity(), "图片已成功保存到相册!", Gravity.CENTER, false);
            });
            Window dialogWindow = haoHuoShareDialogShow.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.alpha = 1f;
            // The dialog is seven-eighths of the screen width; for example, 1080 px gives 1080*7/8
            // = 945 px.
            lp.width = getResources().getDisplayMetrics().widthPixels * 7 / 8;

            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            haoHuoShareDialogShow.show();
        }
        return false;
    });

    public FragmentChildCircle() {
    }

    /**
     * Factory that stores the tab number in the arguments, where onInit reads it back.
     */
    public static FragmentChildCircle newInstance(int flag) {

        Bundle args = new Bundle();
        args.putInt(BUNDLE_TYPE, flag);
        FragmentChildCircle instance = new FragmentChildCircle();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Double-checked lazy creation of the shared sHome instance; it sets no arguments, so its tab
     * number stays at the default of 1.
     */
    public static FragmentChildCircle oldInstance() {
        if (sHome == null) {
            synchronized (FragmentChildCircle.class) {
                if (sHome == null) {
                    sHome = new FragmentChildCircle();
                }
            }
        }
        return sHome;
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_circle_child;
    }

    @Override
    protected void onGetInstance(View view) {
        // onInit and inView dereference mRecyclerView and mRefreshLayout, so these lookups must
        // run before them.
        mView = view;
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycler);
    }

    @Override
    protected void onInit(View view) {
        GoodsWebViewActivity.isOpen = false;
        // Registration lets FragmentCircleEvent receive events, and onDestroy unregisters it;
        // EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this);
        _PAGE_INDEX = getArguments() != null ? getArguments().getInt(BUNDLE_TYPE) : _PAGE_INDEX;
        list = new ArrayList<>();
        // LinkedList, so list2.get(flag) in the share event walks the list node by node.
        list2 = new LinkedList<>();
        newArrayList = new ArrayList<>();
        mRecyclerView.setNestedScrollingEnabled(true);
        inView();
    }

    /**
     * Builds the loading and progress dialogs, the vertical layout manager and both adapters. It
     * then attaches only the adapter of the current tab and starts that tab's first page load.
     */
    private void inView() {
        dialog = DialogCreator.createLoadingDialog(getActivity(), "图片生成中");
        dialog.setCancelable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resetProgressDialog();
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshLayout.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
        mRecyclerView.setLayoutManager(layoutManager);
        friendAdapter = new FriendAdapter(getActivity(), list);
        friendHaoHuoAdapter = new FriendHaoHuoAdapter(getActivity(), list2);
        if (_PAGE_INDEX == 1) {
            mRecyclerView.setAdapter(friendAdapter);
            initFirstTab();
        } else if (_PAGE_INDEX == 2) {
            mRecyclerView.setAdapter(friendHaoHuoAdapter);
            initSecondTab();
        }
    }

    /**
     * Lazily creates the shared progress dialog and returns it to a hidden, non-cancelable state
     * with the default message. It is synchronized because worker threads also call it, and it
     * swallows every exception, for example when getContext() is null after detach.
     */
    synchronized void resetProgressDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getContext());
            }
            mProgressDialog.dismiss();
            mProgressDialog.setMessage("正在加载中,请稍等...");
            mProgressDialog.setCancelable(false);
        } catch (Exception e) {

        }
    }

    /**
     * Resets the dialog before showing it; the key listener is the only way to close it with back,
     * because reset makes it non-cancelable.
     */
    synchronized void showProgressDialog() {
        try {
            resetProgressDialog();
            mProgressDialog.show();
            mProgressDialog.setOnKeyListener(onKeyListener);
        } catch (Exception e) {

        }
    }

    /**
     * Requires an attached fragment, because getActivity() is dereferenced; it does nothing while
     * the activity is finishing.
     */
    public void dismissDialog() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Loads one page of the first tab, sorted by show_at descending, and rebuilds or extends list.
     * A response code of 1001 is success, any other code marks the end of data, and a network
     * failure also marks the end of data and stops only the refresh indicator.
     */
    void initFirstTab() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("page", String.valueOf(page));
        // Uses the cached login token, or UrlBean's default token when none is cached.
        map.put("token", CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN()));
        map.put("orderBy", "show_at");
        map.put("sortedBy", "desc");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getJING_XUAN(), map, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String response) {
                // Both indicators stop before parsing, so a parse exception cannot leave a spinner
                // running.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 1001) {
                        // Each nested level is read with getString and parsed again, which accepts
                        // both a nested object and a JSON-encoded string, because getString turns
                        // a nested object into its JSON text.
                        JSONObject data = new JSONObject(json.getString("data"));
                        JSONObject meta = new JSONObject(data.getString("meta"));
                        JSONObject pagination = new JSONObject(meta.getString("pagination"));
                        totalPage = pagination.getInt("total_pages");
                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                        // Page 1 replaces the rows; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            FriendBean bean = new FriendBean();
                            bean.setId(object.getString("id"));
                            if (_PAGE_INDEX == 1) {
                                bean.setName(getString(R.string.app_name));
                                bean.setContent(object.getString("content"));
                                bean.setItem_id(object.getString("itemid"));
                                bean.setComment1(object.getString("comment1"));
                                bean.setComment2(object.getString("comment2"));
                                bean.setCommission_rate(object.optString("commission_rate"));
                                // A missing or non-numeric final_price makes parseFloat throw
                                // NumberFormatException, and the catch outside the loop then ends
                                // parsing of the whole page.
                                bean.setFinal_price(Float.parseFloat(object.optString("final_price")));
                                bean.setIcon("");
                                bean.setNumber(object.getInt("shares"));
                                bean.setSend_time(object.getString("show_at"));
                                ArrayList<String> arrayList = new ArrayList<>();
                                List<ImageBean> list1 = new ArrayList<>();
                                String pic_url = object.optString("pic_url");
                                // optString returns "" for a missing key, and values of five
                                // characters or fewer are skipped; for example, "[]" has length 2,
                                // so the row gets empty image lists.
                                if (pic_url != null && pic_url.length() > 5) {
                                    JSONArray pic_arr = new JSONArray(pic_url);
                                    for (int j = 0; j < pic_arr.length(); j++) {
                                        arrayList.add(pic_arr.optString(j));
                                        ImageBean imageBean = new ImageBean();
                                        imageBean.setImg(pic_arr.optString(j));
                                        list1.add(imageBean);
                                    }
                                }
                                bean.setArrayList(arrayList);
                                bean.setList(list1);
                            } else {
                                // Multi-item rows: each element of "items" becomes one ImageBean
                                // with its own id, price and type, plus its pic_url in the plain
                                // URL list.
                                bean.setItem_id(object.getString("itemid"));
                                bean.setName(object.getString("title"));
                                bean.setContent(object.getString("text"));
                                bean.setNumber(object.getInt("shares"));
                                bean.setSend_time(object.getString("start_time"));
                                bean.setIcon(object.getString("app_hot_image"));
                                JSONArray array = new JSONArray(object.getString("items"));
                                ArrayList<String> arrayList = new ArrayList<>();
                                List<ImageBean> list1 = new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object1 = array.optJSONObject(j);
                                    arrayList.add(object1.getString("pic_url"));
                                    ImageBean imageBean = new ImageBean();
                                    imageBean.setImg(object1.getString("pic_url"));
                                    imageBean.setId(object1.getString("itemid"));
                                    imageBean.setPrice(object1.getString("final_price"));
                                    imageBean.setType(object1.getString("type"));
                                    list1.add(imageBean);
                                }
                                bean.setArrayList(arrayList);
                                bean.setList(list1);
                            }
                            list.add(bean);
                        }
                        // One full notify after the loop, because rows may have been cleared as
                        // well as added.
                        friendAdapter.notifyDataSetChanged();
                    } else {
                        // Any code other than 1001 is treated as the end of data, which stops
                        // further load-more.
                        mRefreshLayout.setNoMoreData(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showShortToast(getActivity(), R.string.net_request_failed);
                mRefreshLayout.setNoMoreData(true);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Second-tab counterpart of initFirstTab. It builds the query string by hand and sorts by id
     * descending, goes through HttpRequestModel, and fills list2 for friendHaoHuoAdapter.
     */
    void initSecondTab() {
        strUrl = UrlBean.INSTANCE.getGOOD_GOODSTAB() + "?page=" + page + "&token=" +
                CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN()) + "&orderBy=id&sortedBy=desc";
        httpRequestModel.onGetHttpOkGo(getActivity(), strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 1001) {
                        JSONObject data = new JSONObject(json.getString("data"));
                        JSONObject meta = new JSONObject(data.getString("meta"));
                        JSONObject pagination = new JSONObject(meta.getString("pagination"));
                        totalPage = pagination.getInt("total_pages");
                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                        // As in the first tab, page 1 clears list2 and later pages append.
                        if (page == 1) {
                            list2.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            FriendBean bean = new FriendBean();
                            bean.setId(object.getString("id"));
                            if (_PAGE_INDEX == 1) {
                                bean.setName("示例商城");
                                bean.setContent(object.getString("content"));
                                bean.setItem_id(object.getString("itemid"));
                                bean.setComment1(object.getString("comment1"));
                                bean.setComment2(object.getString("comment2"));
                                bean.setIcon("");
                                bean.setNumber(object.getInt("shares"));
                                bean.setSend_time(object.getString("show_at"));
                                ArrayList<String> arrayList = new ArrayList<>();
                                List<ImageBean> list1 = new ArrayList<>();
                                String pic_url = object.optString("pic_url");
                                if (pic_url != null && pic_url.length() > 5) {
                                    JSONArray pic_arr = new JSONArray(pic_url);
                                    for (int j = 0; j < pic_arr.length(); j++) {
                                        arrayList.add(pic_arr.optString(j));
                                        ImageBean imageBean = new ImageBean();
                                        imageBean.setImg(pic_arr.optString(j));
                                        list1.add(imageBean);
                                    }
                                }
                                bean.setArrayList(arrayList);
                                bean.setList(list1);
                            } else {
                                bean.setName(object.getString("title"));
                                bean.setContent(object.getString("text"));
                                bean.setNumber(object.getInt("shares"));
                                bean.setSend_time(object.getString("start_time"));
                                bean.setIcon(object.getString("app_hot_image"));
                                // In this branch the commission rate is taken at row level, while
                                // prices come per item inside "items".
                                bean.setCommission_rate(object.optString("commission_rate"));
                                JSONArray array = new JSONArray(object.getString("items"));
                                ArrayList<String> arrayList = new ArrayList<>();
                                List<ImageBean> list1 = new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object1 = array.optJSONObject(j);
                                    arrayList.add(object1.getString("pic_url"));
                                    ImageBean imageBean = new ImageBean();
                                    imageBean.setImg(object1.getString("pic_url"));
                                    imageBean.setId(object1.getString("itemid"));
                                    imageBean.setPrice(object1.getString("final_price"));
                                    imageBean.setType(object1.getString("type"));
                                    list1.add(imageBean);
                                }
                                bean.setArrayList(arrayList);
                                bean.setList(list1);
                            }
                            list2.add(bean);
                        }
                        // The adapter is notified only when the whole page parsed; an exception
                        // leaves the rows already added unannounced.
                        friendHaoHuoAdapter.notifyDataSetChanged();
                    } else {
                        mRefreshLayout.setNoMoreData(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(getActivity(), "网络异常");
                mRefreshLayout.setNoMoreData(true);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Drives paging for whichever tab is active. It changes page before requesting, so the next
     * response knows whether to clear or append.
     */
    private final OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // For example, page goes from 1 to 2 and the request asks for page=2, whose rows are
            // appended; a failed request leaves page at 2.
            ++page;
            if (_PAGE_INDEX == 1) {
                initFirstTab();
            } else {
                initSecondTab();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to 1 makes the next success clear the list first.
            page = 1;
            if (_PAGE_INDEX == 1) {
                initFirstTab();
            } else {
                initSecondTab();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInit, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops pending messages, including the 1001 messages sent with a one-second delay, so
            // none run after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the image-generation dialog and any auth dialog still showing when the user comes
        // back.
        disMissDialog();
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
    }

    @Override
    public void refresh() {
        // Only marks the tab as initialised through the base class and fetches nothing.
        setHasInit(true);
    }

    /**
     * Runs on the main thread and dispatches on the event's view name. The Jx and Share events
     * request share data for one row of list, and the HaoHuo event requests share data for each
     * item of one row of list2. An empty token opens the login screen in every branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FragmentCircleEvent(EventBusBean bean) {
        try {
            if (bean.getView_name().equals("FragmentCircleJx")) {
                String token = CacheData.getLoadCache(getContext()).getString("token", "");
                if (!TextUtils.isEmpty(token)) {
                    // The flag is used as an index into list; values above the size return here,
                    // and get() below throws for an index equal to the size, which the outer catch
                    // absorbs.
                    if (list.size() < bean.getFlag()) {
                        return;
                    }
                    FriendBean friendBean = list.get(bean.getFlag());
                    String itemId = friendBean.getItem_id();
                    if (TextUtils.isEmpty(token)) {
                        startActivity(LoginActivity.newIntent(getContext()));
                    } else {
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("item_id", itemId);
                        map.put("type", "1");
                        map.put("token", CacheData.getLoadCache(getContext()).getString("token", ""));
                        // Share data for one item (type 1) goes to a callback built with this
                        // fragment, the item id and the original event.
                        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getGOODS_SHARE(), map,
                                new FragmentChildCircleKouLingClosure(this, itemId, bean));
                    }
                } else {
                    startActivity(LoginActivity.newIntent(getContext()));
                }
            } else if (bean.getView_name().equals("FragmentCircleShare")) {
                String token = CacheData.getLoadCache(getContext()).getString("token", "");
                if (!TextUtils.isEmpty(token)) {

                    // No bounds check here; an out-of-range flag throws IndexOutOfBoundsException,
                    // which the outer catch absorbs.
                    FriendBean friendBean = list.get(bean.getFlag());
                    String itemId = friendBean.getItem_id();
                    if (TextUtils.isEmpty(token)) {
                        startActivity(LoginActivity.newIntent(getContext()));
                    } else {
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("item_id", itemId);
                        map.put("type", "1");
                        map.put("token", CacheData.getLoadCache(getContext()).getString("token", ""));
                        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getGOODS_SHARE(), map,
                                new FragmentChildCircleShareClosure(this, bean));
                    }

                } else {
                    startActivity(LoginActivity.newIntent(getContext()));
                }
            } else if (bean.getView_name().equals("FragmentCircleHaoHuoShare")) {
                try {
                    String token = CacheData.getLoadCache(getContext()).getString("token", "");
                    if (!TextUtils.isEmpty(token)) {
                        int flag = bean.getFlag();
                        // Only flags in [0, list2.size()) proceed; other values do nothing.
                        if (flag >= 0 && flag < list2.size()) {
                            FriendBean friendBean = list2.get(flag);
                            if (TextUtils.isEmpty(token)) {
                                startActivity(LoginActivity.newIntent(getContext()));
                            } else {
                                // Shown before the requests start; createShareImage and the inner
                                // catch close it.
                                loadingProgress = new LoadingProgress(getActivity());
                                loadingProgress.showDialog("努力加载中...");

                                // Clears the poster state from any earlier share, so old paths and
                                // bitmaps do not mix with the new ones.
                                li.clear();
                                while (!mGoodsItems.empty()) {
                                    mGoodsItems.pop();
                                    mGoodsBitmaps.pop();
                                    li.clear();
                                }
                                // 每个商品单独请求分享信息，finalI 为从 1 开始的序号
                                for (int i = 0; i < friendBean.getList().size(); i++) {
                                    String itemId = friendBean.getList().get(i).getId();
                                    Map<String, String> map = new LinkedHashMap<>();
                                    map.put("item_id", itemId);
                                    map.put("type", "1");
                                    map.put("token", CacheData.getLoadCache(getContext()).getString("token", ""));
                                    int finalI = i + 1;
                                    HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getGOODS_SHARE(), map,
                                            new FragmentChildCircleHaoHuoShareClosure(this, finalI, friendBean, i), true, false);
                                }
                                // Set after all requests are issued; the share dialog reads it
                                // later, when it copies or shares.
                                copy_content = bean.getContent();
                            }
                        }
                    } else {
                        startActivity(LoginActivity.newIntent(getContext()));
                    }
                } catch (Exception e) {
                    // Closes the loading dialog if building or issuing the requests fails.
                    loadingProgress.dismissDialog();
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders every queued GQBean into an off-screen poster: it fills the text and QR code, lays
     * the view out at screen size and hands it to a Glide target together with its image view.
     * After a fixed 3000 ms delay, not a completion signal, it opens the share dialog, whose
     * buttons save the bitmaps in mGoodsBitmaps and then share or open the external app.
     */
    final void createShareImage() {
        while (!mGoodsItems.empty()) {
            GQBean bean = mGoodsItems.pop();
            // Inflated with no parent, so the view is never attached; layoutView must size it by
            // hand before it can be drawn.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ciclefriend_shares, null);
            TextView title = view.findViewById(R.id.tv_title);
            TextView price = view.findViewById(R.id.tv_price);
            ImageView image = view.findViewById(R.id.iv_image);
            ImageView qccode_img = view.findViewById(R.id.iv_qcode);
            TextView couponPrice = view.findViewById(R.id.tv_coupon_value);
            TextView finalPrice = view.findViewById(R.id.tv_discountPrice);
            QRbuilder.createQRcodeImage(bean.getUrl(), qccode_img);
            title.setText(bean.getTitle());
            // The displayed prices are prefixed with the yuan sign, and the coupon value gets a
            // yuan-coupon suffix.
            price.setText("￥" + bean.getPrice());
            finalPrice.setText("￥" + bean.getFinalPrice());
            couponPrice.setText(bean.getCoupon() + "元劵");


            // The poster is laid out at the full screen size; for example, 1080x1920 px.
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();

            layoutView(view, width, height);

            // The application context keeps the image load from depending on the fragment's
            // lifecycle.
            Context context = TKApplication.getContext();
            Glide.with(context)
                    .asBitmap()
                    .load(bean.getImg())
                    .into(new FragmentChildCirclePosterImageClosure(this, image, view));
        }
        // A Handler on the calling thread's looper runs the dialog setup 3000 ms later; any bitmap
        // whose load has not finished by then is not saved by the buttons.
        new Handler().postDelayed(() -> {
                    loadingProgress.dismissDialog();
                    haoHuoShareDialogShow = new HaoHuoShareDialogShow(getActivity());
                    haoHuoShareDialogShow.setCancelable(true);
                    haoHuoShareDialogShow.setWechatDialog(v -> {
                        //微信点击事件
                        haoHuoShareDialogShow.dismiss();
                        new Thread(() -> {
                            // Each pop saves one bitmap and empties the stack, so a second tap
                            // saves nothing new; the paths reach li only inside the permission
                            // callback.
                            while (!mGoodsBitmaps.empty()) {
                                saveBitmapToGallery(getActivity(), mGoodsBitmaps.pop());
                            }
                            try {
                                // Waits 5000 ms so that the saves above can add their paths to li
                                // before ShareManager reads it.
                                Thread.sleep(5000);
                                shareManager = new ShareManager(getActivity());
                                shareManager.setShareImage(0, li, copy_content, "wchat");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLongToast(getContext(), "异常，请稍后再试！");
                            }

                        }).start();
                    });

                    // Saves the pending bitmaps on a worker thread, then opens the external app's
                    // launcher activity with no content attached.
                    haoHuoShareDialogShow.setWechatFriendDialog(v -> {
                        haoHuoShareDialogShow.dismiss();

                        new Thread(() -> {
                            while (!mGoodsBitmaps.empty()) {
                                saveBitmapToGallery(getActivity(), mGoodsBitmaps.pop());
                            }
                            try {
                                Intent intent = new Intent();
                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(comp);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLongToast(getContext(), "异常，请稍后再试！");
                            }
                        }).start();
                    });

                    // Only saves the bitmaps; each successful save adds its path to li and shows
                    // its own toast.
                    haoHuoShareDialogShow.setSaveDialog(v -> {
                        //保存图片
                        haoHuoShareDialogShow.dismiss();

                        new Thread(() -> {
                            while (!mGoodsBitmaps.empty()) {
                                saveBitmapToGallery(getActivity(), mGoodsBitmaps.pop());
                            }
                        }).start();
                    });
                    Window dialogWindow = haoHuoShareDialogShow.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.alpha = 1f;
                    // Same sizing as the 1002 dialog: seven-eighths of the screen width.
                    lp.width = getResources().getDisplayMetrics().widthPixels * 7 / 8;

                    dialogWindow.setGravity(Gravity.CENTER);
                    dialogWindow.setAttributes(lp);
                    haoHuoShareDialogShow.show();
                }
                , 3000);
    }

    /**
     * Sizes a detached view so it can be drawn: it measures with exact specs, then lays out to the
     * measured size. For example, width 1080 and height 1920 give a 1080x1920 view.
     */
    private void layoutView(View v, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        // EXACTLY forces the given size, whatever the layout XML asks for.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(
                width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.EXACTLY);
        // measure 之后还需调用 layout 才会真正改变 View 的尺寸
        v.measure(measuredWidth, measuredHeight);
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

    }

    /**
     * Writes one bitmap as an 80-quality JPEG into UrlBean's temp directory once write permission
     * is granted. The file name is the current time in milliseconds. The path is added to li only
     * if the write succeeds, then a media-scan broadcast and a toast follow; on denial only a
     * toast appears.
     */
    void saveBitmapToGallery(Activity activity, Bitmap bmp) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {

                String url_img = UrlBean.INSTANCE.getTEMP_DIR();
                File appDir = new File(url_img);
                if (!appDir.exists()) {
                    // mkdir creates only the last directory level and fails if its parent is
                    // missing.
                    appDir.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                    imagePath = file.getAbsolutePath();
                    li.add(imagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                Uri uri = Uri.fromFile(file);
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The media scan makes the new file appear in the gallery without waiting for a
                // full rescan.
                getActivity().sendBroadcast(scannerIntent);
                // The permission callback may run off the UI thread, so the toast is posted to it.
                activity.runOnUiThread(() -> ToastPlus.Companion.show(activity, "图片已保存到相册", Gravity.CENTER, false));
            }

            @Override
            public void onDenied(String permission) {
                ToastPlus.Companion.show(getActivity(), "我们需要此权限否则无法为你服务。", Gravity.CENTER, false);
            }
        });
    }

    /**
     * Fetches a code for itemId and puts it into row pos of list. From comment1 it replaces the
     * span from the first "$" to the last "$" inclusive with the returned data, removes "<br>\n"
     * and copies the result to the clipboard. For example, "buy $abc$ now" with data "XYZ" gives
     * "buy XYZ now". Without a "$", indexOf returns -1, substring throws and the catch absorbs it.
     */
    final void getKouLing(String itemId, int pos) {
        httpRequestModel.onGetHttpOkGo(getActivity(), UrlBean.INSTANCE.getKOULING() + "?" + "token=" +
                CacheData.getLoadCache(getActivity()).getString("token", "") + "&" + "itemid=" + itemId, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("KouLing", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 1001) {
                        String comment1 = list.get(pos).getComment1();
                        String substring = comment1.substring(
                                comment1.indexOf("$"),
                                comment1.lastIndexOf("$") + 1);
                        Log.d("kouling", substring);
                        String kouLingContent = comment1.replace(substring, json.getString("data"))
                                .replace("<br>\n", "");
                        CacheData.copyContent(getActivity(), kouLingContent, false);
                        ToastPlus.Companion.show(getActivity(), "评论复制成功!", 1, false);
                    } else if (json.getInt("code") == 4005) {
                        startActivity(AuthStartActivity.newIntent(getContext(), json.getString("data")));
                    } else {
                        ToastUtils.showShortToast(getActivity(), json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The progress dialog is reset after every outcome, including parse errors.
                    resetProgressDialog();
                }
            }

            @Override
            public void onError(String msg) {
                resetProgressDialog();
            }
        });
    }

    /**
     * Shows the AlibcLogin login UI; after a successful login it opens AuthStartActivity with the
     * given authUrl, and on failure it shows the error message.
     */
    public void login(final String authUrl) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int code, String s, String s1) {
                startActivity(AuthStartActivity.newIntent(getActivity(), authUrl));
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShortToast(getContext(), msg);
            }
        });
    }

    /**
     * synchronized covers only starting the thread, not the download. The thread blocks on a Glide
     * download at original size, moves the file into the temp directory, inserts it into
     * MediaStore and adds its path to mCacheImages. It then sends message 1001 with data after one
     * second, or message -1 on any exception.
     */
    private synchronized void downloadImage(String imageUrl, Object data) {
        new Thread(() -> {
            try {
                File file = Glide.with(getActivity())
                        .load(imageUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (file != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding bounds only reads the header, so no pixel memory is allocated.
                    options.inJustDecodeBounds = true;
                    // 只解码边界，用于读取图片的 MIME 类型
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    String str = options.outMimeType;
                    if (TextUtils.isEmpty(str)) {
                        str = "未能识别的图片";
                    } else {
                        // Removes the six-character "image/" prefix; for example, "image/jpeg"
                        // becomes the extension "jpeg".
                        str = str.substring(6);
                    }

                    String fileName = System.currentTimeMillis() + "." + str;
                    File saveFile = new File(UrlBean.INSTANCE.getTEMP_DIR(), fileName);
                    // move deletes the Glide cache file afterwards, so that file cannot be read
                    // again.
                    move(file, saveFile);
                    // 其次把文件插入到系统图库
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), saveFile.getAbsolutePath(), fileName, null);
                    // 最后通知图库更新
                    Uri uri = Uri.fromFile(saveFile);
                    // The path is recorded before the message is sent, so the 1002 share button
                    // sees it.
                    mCacheImages.add(saveFile.getAbsolutePath());
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    getActivity().sendBroadcast(scannerIntent);
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = data;
                    // Sent with a one-second delay; onDestroy removes the message if the fragment
                    // goes away first.
                    mHandler.sendMessageDelayed(message, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message message = new Message();
                // Message -1 matches no branch, so the handler only closes the share dialog.
                message.what = -1;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Copies f1 into f2 in 1 KB chunks, closes both streams and deletes f1 in the finally block,
     * whether or not the copy succeeded.
     */
    public static void move(File f1, File f2) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(f1);
            os = new FileOutputStream(f2);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; a zero-length read would also
            // end it.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (f1.exists()) {
                    f1.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires dialog to exist, so inView must have run before this is called.
     */
    private void disMissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
