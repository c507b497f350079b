/*
 * Receives WeChat SDK callbacks and turns a login result into an EventBus event. onCreate and
 * onNewIntent both pass the intent to the API object in TKApplication.api, which calls onReq or
 * onResp. The screen closes after each callback, or at once when the intent is not handled.
 */
package com.landatix.hongbaotaoke.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/** WeChat's callback screen: hands a SendAuth code to LoginActivity ("Login", flag 1 with the code, flag 0 on failure). */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TKApplication.api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current for a reused instance.
        setIntent(intent);
        if (!TKApplication.api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBusBean event = new EventBusBean();
            event.setView_name("Login");
            // Flag 1 is set only for ERR_OK; any other code, including a user cancel, gives 0. The
            // auth code field is copied either way, whatever it holds.
            event.setFlag(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0);
            event.setMessage(((SendAuth.Resp) resp).code);
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
