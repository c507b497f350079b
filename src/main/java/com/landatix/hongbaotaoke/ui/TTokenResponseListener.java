/*
 * Handles the server response to a token conversion request made for MainActivity. On code 1001 it
 * copies item fields from data and data.share into public fields of the activity, and appends the
 * images array to activity.itemImages. It then shows a TTokenDialog on the current activity whose
 * three buttons read those fields back: open the goods detail, copy the token to the clipboard, or
 * open the share screen. Any other code shows a TTokenSwapErrorDialog, and a transport failure
 * shows a long toast.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.ShareBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.utils.AppManager;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.TTokenDialog;
import com.landatix.hongbaotaoke.view.TTokenSwapErrorDialog;
import com.rallerel.valravel.toastplus.ToastPlus;

import org.json.JSONArray;
import org.json.JSONObject;

class TTokenResponseListener implements IReceivedListener<String> {
    /**
     * Its public fields are the shared state between this parse and the dialog's click handlers.
     */
    private final MainActivity activity;

    TTokenResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String res) {
        try {
            JSONObject json = new JSONObject(res);
            int code = json.optInt("code");
            json.optString("message");
            if (code == 1001) {
                JSONObject data = json.optJSONObject("data");
                // optString gives "" for a missing key, so an absent field becomes an empty
                // string. A missing data, share or images entry makes the chained calls throw, and
                // the catch below only logs it.
                activity.itemDiscountPrice = data.optString("final_price");
                activity.itemCoupon = data.optString("coupon_price");
                activity.commission_rate = data.optString("commission_rate");
                activity.itemPic = data.optString("pic_url");
                activity.itemTitle = data.optString("title");
                activity.itemPrice = data.optString("price");
                activity.itemId = data.optString("item_id");
                activity.itemTToken = data.optJSONObject("share").optString("kouling");
                activity.itemComment = data.optJSONObject("share").optString("comment");
                activity.itemContent = data.optJSONObject("share").optString("content");
                activity.itemUrl = data.optJSONObject("share").optString("url");
                JSONArray array = data.optJSONArray("images");
                // Appends to activity.itemImages; this class does not clear the list first.
                for (int i = 0; i < array.length(); i++) {
                    activity.itemImages.add(array.getString(i));
                }
                // The dialog is built on whichever activity AppManager reports as current. It is
                // stored on MainActivity so the handlers can dismiss it.
                activity.mTTokenDialog = new TTokenDialog(AppManager.getAppManager().currentActivity());
                activity.mTTokenDialog.setCancelable(true);
                activity.mTTokenDialog.initDialog();
                // Product button: opens GoodsDetailActivity with only the item id set, then copies
                // "" through CacheData.copyContent.
                activity.mTTokenDialog.setOnSesProdClickListener(v -> {
                    activity.mTTokenDialog.dismiss();
                    DetailBean detailBean = new DetailBean();
                    detailBean.setItemId(activity.itemId);
                    Intent intent = GoodsDetailActivity.newIntent(activity.getApplication(), detailBean);
                    activity.startActivity(intent);
                    CacheData.copyContent(activity.getApplicationContext(), "", false);
                });
                // Convert button: copies itemTToken, taken from share.kouling, and shows a centred
                // toast.
                activity.mTTokenDialog.setOnSwapClickListener(v -> {
                    activity.mTTokenDialog.dismiss();
                    Log.d("itemToken", activity.itemTToken);
                    CacheData.copyContent(activity.getApplicationContext(), activity.itemTToken, false);
                    ToastPlus.Companion.show(activity.getApplication(), "口令转换成功,已自动复制到粘贴板", Gravity.CENTER, false);
                });
                // Share button: builds a ShareBean from the stored fields with type "1", starts
                // ActivityShare, then copies "".
                activity.mTTokenDialog.setOnShareClickListener(v -> {
                    activity.mTTokenDialog.dismiss();
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTToken(activity.itemTToken);
                    shareBean.setComment(activity.itemComment);
                    shareBean.setItemId(activity.itemId);
                    shareBean.setImages(activity.itemImages);
                    shareBean.setTitle(activity.itemTitle);
                    shareBean.setPrice(activity.itemPrice);
                    shareBean.setFinalPrice(activity.itemDiscountPrice);
                    shareBean.setCouponAmount(activity.itemCoupon);
                    shareBean.setCommission(activity.commission_rate);
                    shareBean.setUrl(activity.itemUrl);
                    shareBean.setType("1");
                    ActivityShare.Companion.start(activity.getApplication(), shareBean);
                    CacheData.copyContent(activity.getApplicationContext(), "", false);
                });
                // The dialog's content is built from the same fields the buttons use.
                TTokenDialog.TTokenBean bean = new TTokenDialog.TTokenBean(activity.itemId, activity.itemPic, activity.itemTitle, activity.itemDiscountPrice, activity.itemPrice, activity.commission_rate, activity.itemCoupon);
                activity.mTTokenDialog.show(bean);
            } else {
                // Any code other than 1001 shows the error dialog on the current activity.
                TTokenSwapErrorDialog mTTokenErrorDialog = new TTokenSwapErrorDialog(AppManager.getAppManager().currentActivity());
                mTTokenErrorDialog.setCancelable(true);
                mTTokenErrorDialog.show();
            }
        } catch (Exception e) {
            // A parse failure is only logged, and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        ToastUtils.showLongToast(activity.getApplicationContext(), activity.getString(R.string.net_request_failed));
    }
}
