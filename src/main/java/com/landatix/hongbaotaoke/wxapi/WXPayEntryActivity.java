package com.landatix.hongbaotaoke.wxapi;

import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/** WeChat Pay's callback screen: posts the pay result as "WechatPay" (flag 0 paid, -1 failed, -2 cancelled). */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusBean event = new EventBusBean();
            event.setView_name("WechatPay");
            event.setFlag(resp.errCode);
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
