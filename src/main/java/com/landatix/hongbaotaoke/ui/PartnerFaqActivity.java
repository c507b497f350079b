/*
 * Shows an HTML text from the level-detail endpoint, with the page title taken from the "name"
 * extra. The "flag" extra selects the field: 1 renders "level_desc", which PartnerActivity
 * requests, and 2 renders "xieyi". onInit binds the views and reads flag before the request
 * starts, so the callback always sees the chosen flag.
 */
package com.landatix.hongbaotaoke.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.ConstUtils;
import com.landatix.hongbaotaoke.utils.HttpImageGetter;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 协议说明
 */

public class PartnerFaqActivity extends BaseActivity implements View.OnClickListener {
    private HttpRequestModel httpRequestModel;
    private HtmlTextView tv_content;
    /**
     * Any value other than 1 or 2, including the default 0, leaves the content empty.
     */
    private int flag;
    private TextView tv_title_name;

    public PartnerFaqActivity() {
        httpRequestModel = HttpRequestModel.getInstance();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_partner_faq;
    }

    private void inView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_content = (HtmlTextView) findViewById(R.id.tv_content);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(getIntent().getStringExtra("name"));
        flag = getIntent().getIntExtra("flag", 0);
    }

    /**
     * 获取等级说明
     */
    private void getDetail() {
        showDialog();
        // The request sends no token, unlike the requests in PartnerActivity.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getLEVEL_DETAIL(), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                dimissDialog();
                Log.d("LevelDetail", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A code other than 1001 is ignored silently, with no toast.
                    if (object.getInt("code") == 1001) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        JSONObject object2 = new JSONObject(object1.getString("data"));
                        if (flag == 1) {
                            // The text passes through ConstUtils.toDBC before rendering, and
                            // images in the HTML are loaded through HttpImageGetter into the same
                            // view.
                            tv_content.setHtml(ConstUtils.toDBC(object2.getString("level_desc")), new HttpImageGetter(tv_content));
                        } else if (flag == 2) {
                            tv_content.setHtml(ConstUtils.toDBC(object2.getString("xieyi")), new HttpImageGetter(tv_content));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dimissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only ll_back has this listener, so any click closes the page.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onInit() {
        // The dialog must exist before getDetail calls showDialog.
        createDialog();
        inView();
        getDetail();
    }
}
