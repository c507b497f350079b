/*
 * Handles the server reply for one goods entry of a friend post while a combined share image is
 * being built. On code 1001 it merges the returned link, title and prices with one image from the
 * post into a GQBean and pushes it onto the fragment's shared mGoodsItems. Once that collection is
 * as large as the post's list, it asks the fragment to build the share image, so one reply per
 * list entry is needed. Codes 4002 to 4005 route the user to login, registration, invite binding
 * or the relation auth dialog; 4001 and failures end the loading dialog.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.landatix.hongbaotaoke.bean.FriendBean;
import com.landatix.hongbaotaoke.bean.GQBean;
import com.landatix.hongbaotaoke.bean.ImageBean;
import com.landatix.hongbaotaoke.dialogs.DialogRelationAuth;
import com.landatix.hongbaotaoke.dialogs.LoadingProgress;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.AuthStartActivity;
import com.landatix.hongbaotaoke.ui.BindInvitActivity;
import com.landatix.hongbaotaoke.ui.HBRegisterActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;

import org.json.JSONObject;

class FragmentChildCircleHaoHuoShareClosure implements IReceivedListener<String> {
    private final FragmentChildCircle outer;
    private final FriendBean friendBean;
    private final int goodsIndex;
    private final int imageIndex;

    /**
     * The first int is stored as imageIndex, which is only shown in the progress text, and the
     * second as goodsIndex, which picks the post's image; callers must pass them in that order.
     */
    FragmentChildCircleHaoHuoShareClosure(FragmentChildCircle fragmentChildCircle, int i, FriendBean friendBean, int i2) {
        this.outer = fragmentChildCircle;
        this.imageIndex = i;
        this.friendBean = friendBean;
        this.goodsIndex = i2;
    }

    @Override
    public void onSucceed(String res) {
        try {
            JSONObject result = new JSONObject(res);
            int code = result.optInt("code");
            result.optString("message");
            // This can be null when the reply has no "data" object; the 1001 branch would then
            // throw, and the catch below hides the loading dialog.
            JSONObject dataJSON = result.optJSONObject("data");
            if (code == 1001) {
                // With imageIndex 2 the dialog text reads "正在合成第2张图片".
                LoadingProgress.showDialog("正在合成第" + this.imageIndex + "张图片");
                // Entries of the post's list are cast to ImageBean, so any other element type ends
                // in the catch block.
                String imageStr = ((ImageBean) this.friendBean.getList().get(this.goodsIndex)).getImg();
                GQBean gqBean = new GQBean();
                gqBean.setUrl(dataJSON.optString("url"));
                gqBean.setImg(imageStr);
                gqBean.setTitle(dataJSON.optString("title"));
                gqBean.setPrice(dataJSON.optString("price"));
                gqBean.setCoupon(dataJSON.optString("coupon_price"));
                gqBean.setFinalPrice(dataJSON.optString("final_price"));
                // Items are added in the order replies arrive, not by goodsIndex.
                this.outer.mGoodsItems.push(gqBean);
                // With a three-entry post, the third successful reply brings the size to 3 and
                // triggers createShareImage; a reply with any other code adds nothing, so the
                // count is not reached.
                if (this.outer.mGoodsItems.size() == this.friendBean.getList().size()) {
                    this.outer.createShareImage();
                }
            } else if (code == 4002) {
                this.outer.startActivity(LoginActivity.newIntent(this.outer.getContext()));
            } else if (code == 4003) {
                this.outer.startActivity(new Intent(this.outer.getContext(), HBRegisterActivity.class));
            } else if (code == 4004) {
                this.outer.startActivity(new Intent(this.outer.getContext(), BindInvitActivity.class));
            } else if (code == 4005) {
                // The dialog is kept on the fragment and reused; its listeners are set again on
                // every 4005 reply.
                if (this.outer.authDialog == null) {
                    this.outer.authDialog = new DialogRelationAuth(this.outer.getActivity());
                }
                this.outer.authDialog.setCancelable(false);
                this.outer.authDialog.setOnCancelClickListener(view -> this.outer.authDialog.dismiss());
                this.outer.authDialog.setOnConfirmClickListener(view -> {
                    // "data" is read from this reply only when the user confirms, and passed on as
                    // a string.
                    String data = result.optString("data");
                    Session session = AlibcLogin.getInstance().getSession();
                    // Without an Alibaba session openId, null or empty, the fragment's login flow
                    // runs with the data; otherwise the auth screen opens directly.
                    if (session.openId == null || session.openId.length() < 1) {
                        this.outer.login(data);
                    } else {
                        try {
                            this.outer.startActivity(AuthStartActivity.newIntent(this.outer.getContext(), data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Window window = this.outer.authDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1.0f;
                // The dialog takes 90% of the screen width; for example 1080 px becomes 972 px.
                params.width = (this.outer.getResources().getDisplayMetrics().widthPixels * 9) / 10;
                // 17 is Gravity.CENTER, the vertical and horizontal centre flags combined.
                window.setGravity(17);
                window.setAttributes(params);
                this.outer.authDialog.show();
            } else if (code == 4001) {
                // Clearing the collected items makes a later attempt count from zero again.
                this.outer.mGoodsItems.clear();
                LoadingProgress.dismissDialog();
            }
        } catch (Exception e2) {
            // Any parse error or missing field stops the flow and closes the loading dialog.
            e2.printStackTrace();
            LoadingProgress.dismissDialog();
        }
    }

    @Override
    public void onFailed() {
        LoadingProgress.dismissDialog();
    }
}
