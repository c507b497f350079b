/*
 * Collects a feedback title and body, validates both, and posts them with the cached token. A
 * progress dialog is shown while the request runs and dismissed on success or error. A 1001 reply
 * opens the success screen and closes this one. Requests still running when the activity is
 * destroyed are cancelled by tag.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared request helper used by feedBack.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private EditText et_title, et_content;

    @Override
    protected int onGetResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInit() {
        // createDialog runs in onInit, before any submit click can reach showDialog.
        createDialog();
        inView();
    }
    /**
     * 初始化View
     * */
    private void inView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_common_title)).setText("意见反馈");
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // The title is checked before the content, so with both empty only the title
                // prompt is shown and nothing is sent.
                if (EmptyUtils.isEmpty(et_title.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入意见标题");
                }else if (EmptyUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入意见内容");
                } else {
                    feedBack();
                }
                break;
        }
    }

    /**意见反馈请求
     * */
    private void feedBack() {
        // Text is read again from the fields here, so the values sent are the ones that just
        // passed the emptiness checks.
        HttpParams httpParams = new HttpParams();
        httpParams.put("title", et_title.getText().toString());
        httpParams.put("content", et_content.getText().toString());
        httpParams.put("token", CacheData.getLoadCache(FeedBackActivity.this).
                getString("token", ""));
        showDialog();
        httpRequestModel.onPostHttpOkGo(this, UrlBean.INSTANCE.getFEEDBACK(), httpParams, new RequestCallBack() {
            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before parsing, so a malformed reply cannot leave it on
                // screen.
                dimissDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 1001) {
                        // The success screen reads the title and content extras to fill its
                        // labels.
                        startActivity(new Intent(FeedBackActivity.this, FeedbackSuccessActivity.class)
                                .putExtra("title", "意见反馈").putExtra("content", "你的反馈已通过"));
                        // Finishing after the new screen starts means Back from it skips the
                        // filled-in form.
                        finish();
                    } else {
                        ToastUtils.showShortToast(FeedBackActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // On error the dialog is closed but the form stays filled, so the user can
                // resubmit.
                dimissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests that carry this activity as their tag, so a late reply does
        // not start the success screen from a destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }
}
