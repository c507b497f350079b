/*
 * Runs the search screen, where typed keywords and tapped keyword labels open the result screen
 * with a "type" taken from the launching intent. Each search submitted from the text box is stored
 * in a local SQLite table and shown again as history labels. A second label group shows hot
 * keywords fetched from the server. onInit creates both backing lists, binds the views and then
 * fills both label groups. The refresh methods depend on that order, because they clear the lists
 * and labels before using them.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GuessLikeBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.sqlite.DBHelper;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.SearchAfterView;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label group for server hot keywords, backed by list_like, which getHot rebuilds from scratch
     * on each call.
     */
    AutoLabelUI label_like;
    List<GuessLikeBean> list_like;
    //历史记录
    private AutoLabelUI label_history;
    private boolean isSave = true;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Created lazily by whichever database method runs first, and then reused; each method opens
     * and closes its own database handle.
     */
    private DBHelper dbHelper;
    private EditText et_search;
    private TextView tv_history, tv_clear_history;
    private List<GuessLikeBean> list_history;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The type
     * string is kept as an extra and forwarded to every result screen opened from here.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void inView() {
        findViewById(R.id.tv_search_btn).setOnClickListener(this);
        label_like = findViewById(R.id.label_like);
        et_search = findViewById(R.id.et_search);
        label_history = findViewById(R.id.label_history);
        tv_history = findViewById(R.id.tv_history);
        tv_clear_history = findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_history:
                //清除历史
                clearHistoryData();
                break;
            case R.id.tv_search_btn:
                // A blank query only shows a toast, so nothing is saved and no navigation happens.
                if (EmptyUtils.isEmpty(et_search.getText().toString())) {
                    ToastUtils.showShortToast(this, "填写搜索内容");
                } else {
                    //保存数据
                    saveHistoryData(et_search.getText().toString());
                    // The type falls back to "1" when the launching intent carried none. For
                    // example, start(ctx, "2") forwards "2", and an intent without the extra
                    // forwards "1".
                    String type = "1";
                    if (getIntent().getStringExtra("type") != null) {
                        type = getIntent().getStringExtra("type");
                    }
                    startActivity(SearchAfterView.Companion.newIntent(SearchActivity.this, et_search.getText().toString()).putExtra("type", type));
                    //更新数据
                    getHistoryData();
                }
                break;
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
        }
    }
    /**
     * Inserts the term only when no row with the same name exists, so repeated searches leave a
     * single row. The existing row keeps its id, so its place in the descending-id history order
     * does not change.
     */
    private void saveHistoryData(String title) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from GuessLikeBeanInfo where name = ?", new String[]{title});
        if (!cursor.moveToFirst()) {
            // The id column is not given here; new rows get is_choose "0" and strId "1", the same
            // values getHot assigns to hot keywords.
            db.execSQL("insert into GuessLikeBeanInfo(name,is_choose,strId) values(?,?,?)", new String[]{title, "0", "1"});
        }
        cursor.close();
        db.close();
    }

    /**
     * 清除历史
     */
    private void clearHistoryData() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row in the table, and the reload that follows leaves
        // the history group empty.
        db.delete("GuessLikeBeanInfo", null, null);
        db.close();
        getHistoryData();
    }

    /**
     * Rebuilds the history labels from the whole table in descending id order. Both the list and
     * the labels are cleared first, so calling this repeatedly never duplicates labels.
     */
    private void getHistoryData() {
        label_history.clear();
        list_history.clear();
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from GuessLikeBeanInfo order by id desc", null);
        while (cursor.moveToNext()) {
            GuessLikeBean guessLikeBean = new GuessLikeBean();
            // Columns are read by position from "select *", so this mapping depends on the table's
            // column order: id, name, is_choose, strId.
            guessLikeBean.setId(cursor.getString(0));
            guessLikeBean.setName(cursor.getString(1));
            guessLikeBean.setIs_choose(cursor.getInt(2));
            guessLikeBean.setStrId(cursor.getString(3));
            list_history.add(guessLikeBean);
        }
        label_history.setShowCross(false);
        // The label limit equals the row count, so every stored term can be shown; with an empty
        // table the limit is 0 and no labels are added.
        label_history.setMaxLabels(list_history.size());//最大标签数
        label_history.setBackgroundResource(R.drawable.bg_qianhui_edittext);
        label_history.setIsCheck(R.drawable.bg_red_edittext);
        label_history.setNoCheck(R.drawable.bg_qianhui_edittext);
        //标签和标签之间的距离
        label_history.setLabelPadding(R.dimen.padding2, R.dimen.padding8);
        //设置字体大小
        label_history.setTextSize(R.dimen.text12);
        label_history.setCheck_text_color(R.color.color_white);
        label_history.setUncheck_text_color(R.color.default_text_color);
        if (list_history.size() > 0) {
            for (int i = 0; i < list_history.size(); i++) {
                label_history.addLabel(list_history.get(i).getName(),
                        list_history.get(i).getStrId(),
                        list_history.get(i).getIs_choose());
            }
        }
        // The click handler is set again on each refresh and resolves the type in the same way as
        // the search button.
        label_history.setOnLabelClickListener(label -> {
            String type = "1";
            if (getIntent().getStringExtra("type") != null) {
                type = getIntent().getStringExtra("type");
            }
            startActivity(SearchAfterView.Companion.newIntent(getBaseContext(), label.getText()).putExtra("type", type));
        });
        cursor.close();
        db.close();
    }

    private void getHot() {
        list_like.clear();
        label_like.clear();
        // The stored token is appended as a query parameter; when no token is cached, an empty
        // string is sent.
        String loginUrl = UrlBean.INSTANCE.getSEARCH() + "/hot?type=1&token=" + CacheData.getLoadCache(this).getString("token", "");
        httpRequestModel.onGetHttpOkGo(this, loginUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.d("SearchHot", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only code 1001 fills the labels. Any other code shows the server's message,
                    // and a parse failure is only printed, which leaves the hot group empty.
                    if (jsonObject.getInt("code") == 1001) {
                        // getString returns the text of the data field, and that text is parsed
                        // again into an array.
                        JSONArray data = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject tempData = data.optJSONObject(i);
                            GuessLikeBean guessLikeBean = new GuessLikeBean();
                            // A non-object entry makes optJSONObject return null, and the
                            // exception it triggers ends the loop, so no labels are added from
                            // that response.
                            guessLikeBean.setName(tempData.getString("keyword"));
                            guessLikeBean.setStrId("1");
                            guessLikeBean.setIs_choose(0);
                            list_like.add(guessLikeBean);
                        }
                        label_like.setShowCross(false);
                        // As with history, the label limit is set to the number of keywords just
                        // parsed.
                        label_like.setMaxLabels(list_like.size());//最大标签数
                        label_like.setBackgroundResource(R.drawable.bg_qianhui_edittext);
                        label_like.setIsCheck(R.drawable.bg_red_edittext);
                        label_like.setNoCheck(R.drawable.bg_qianhui_edittext);
                        label_like.setLabelPadding(R.dimen.padding2, R.dimen.padding8);
                        label_like.setTextSize(R.dimen.text12);
                        label_like.setCheck_text_color(R.color.color_white);
                        label_like.setUncheck_text_color(R.color.default_text_color);
                        if (list_like.size() > 0) {
                            for (int i = 0; i < list_like.size(); i++) {
                                label_like.addLabel(list_like.get(i).getName(),
                                        list_like.get(i).getStrId(),
                                        list_like.get(i).getIs_choose());
                            }
                        }
                        label_like.setOnLabelClickListener(label -> {
                            String type = "1";
                            if (getIntent().getStringExtra("type") != null) {
                                type = getIntent().getStringExtra("type");
                            }
                            startActivity(SearchAfterView.Companion.newIntent(getBaseContext(), label.getText()).putExtra("type", type));
                        });
                    } else {
                        ToastUtils.showShortToast(SearchActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String json) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onInit() {
        // The lists must exist before getHot and getHistoryData run, since both call clear on
        // them. inView must run before either, because both use the label views it binds.
        list_like = new ArrayList<>();
        list_history = new ArrayList<>();
        inView();
        getHot();
        getHistoryData();

    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_search;
    }
}
