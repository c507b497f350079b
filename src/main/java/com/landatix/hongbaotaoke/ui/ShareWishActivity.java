/*
 * Builds a share poster from the newest wish and an invite QR code, then saves it or passes it to
 * WeChat sharing. onInit shows a progress dialog and asks the presenter for the invite data. The
 * first onInfoSuccess parses that data, draws the QR code and only then requests page 1 of the
 * wishes, so the two responses come back in a fixed order through the same callback. The second
 * response fills the poster's title and picture and closes the dialog. Sharing renders the poster
 * layout to a PNG at tap time, so the image holds whatever the poster shows at that moment.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.InviteFriendsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.bean.WishProgressBean;
import com.landatix.hongbaotaoke.dialogs.WishShareFragmentDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.ImageUtils;
import com.landatix.hongbaotaoke.utils.QRbuilder;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.xu.my_library.ShareManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** 分享许愿：我最新的心愿 + 邀请二维码做成海报，保存或分享到微信 */
public class ShareWishActivity extends BaseActivity implements IHongBaoView {
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Stays null until the first response is parsed. It both gates the share button and tells
     * onInfoSuccess which of the two responses it is handling.
     */
    private InviteFriendsBean inviteBean;
    /**
     * Built on the first tap and reused; its listener dismisses it before share runs.
     */
    private WishShareFragmentDialog shareDialog;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_sharewish;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("分享许愿");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.Share_tv).setOnClickListener(v -> {
            // A tap before the invite data arrives does nothing, because the poster has no QR code
            // yet.
            if (inviteBean == null) {
                return;
            }
            if (shareDialog == null) {
                shareDialog = new WishShareFragmentDialog();
                shareDialog.setOnListener(type -> {
                    shareDialog.dismiss();
                    share(type);
                });
            }
            // Prevents a second show while the dialog is already up, for example after a double
            // tap.
            if (!shareDialog.isVisible()) {
                shareDialog.show(getFragmentManager(), "WishShareFragmentDialog");
            }
        });
        showDialog();
        presenter.requestShareGetUserInfo();
    }

    private void share(String type) {
        // The view is drawn at its current size; ImageUtils falls back to 1x1 if the view has not
        // been laid out.
        Bitmap poster = ImageUtils.view2Bitmap(findViewById(R.id.Poster_LinearLayout));
        // A millisecond timestamp as the name keeps each share in its own file instead of
        // overwriting the previous one.
        File file = new File(UrlBean.INSTANCE.getTEMP_DIR(), System.currentTimeMillis() + ".png");
        if (!ImageUtils.save(poster, file, Bitmap.CompressFormat.PNG)) {
            ToastUtils.showShortToast(this, "图片生成失败");
            return;
        }
        // Any other type leaves the file saved and does nothing more.
        switch (type) {
            case "SaveLocal":
                // The media scanner broadcast makes the new file show up in the gallery; the file
                // itself stays in the temp directory.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtils.showShortToast(this, "图片已保存到相册");
                break;
            case "WeChat":
                new ShareManager(this).setShareImage(0, Collections.singletonList(file.getAbsolutePath()),
                        ((TextView) findViewById(R.id.detail_tv)).getText().toString(), "wchat");
                break;
            case "WechatFriend":
                new ShareManager(this).shareWechatMoment(file.getAbsolutePath());
                break;
        }
    }

    /** First the invite template (share url), then my wishes. */
    @Override
    public void onInfoSuccess(@NotNull String result) {
        // inviteBean is null only for the first response, so this branch parses the invite and
        // chains the wish request. The dialog stays up until the wish response arrives.
        if (inviteBean == null) {
            inviteBean = new Gson().fromJson(result, InviteFriendsBean.class);
            ((ImageView) findViewById(R.id.ErWeiMa_iv)).setImageBitmap(QRbuilder.createQrCode(inviteBean.getData().getUrl(), 240, 240));
            presenter.requestWishProgress(1);
            return;
        }
        dimissDialog();
        List<WishProgressBean.DataBean.WishBean> wishes = new Gson().fromJson(result, WishProgressBean.class).getData().getData();
        // Only the first wish is shown. An empty or missing list leaves the poster's title and
        // image as they were.
        if (wishes != null && !wishes.isEmpty()) {
            ((TextView) findViewById(R.id.TitleName_tv)).setText(wishes.get(0).getTitle());
            GlideUtil.HBGlide(this, wishes.get(0).getPic_url(), findViewById(R.id.Pic_iv));
        }
    }

    @Override
    public void onError(@NotNull String message) {
        // A failure in either request closes the dialog; nothing is retried.
        dimissDialog();
        ToastUtils.showShortToast(this, message);
    }
}
