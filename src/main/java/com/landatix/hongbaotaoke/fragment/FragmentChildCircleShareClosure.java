/*
 * Runs after the server accepts a share request for one post: on code 1001 it stores the text to
 * copy, takes the post's image URLs and shows a progress dialog. A background thread then
 * downloads each image with Glide, names it after the current time plus its MIME subtype, moves it
 * into the temp folder, adds it to the gallery and records its path in mCacheImages. After the
 * loop it sends message 1002 to the fragment's handler. Codes 4002 to 4005 route to login,
 * registration, invite binding or a new relation auth dialog; parse errors are dropped, and
 * network failures reset the progress dialog and show a toast.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.bumptech.glide.Glide;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.FriendBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.DialogRelationAuth;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.AuthStartActivity;
import com.landatix.hongbaotaoke.ui.BindInvitActivity;
import com.landatix.hongbaotaoke.ui.HBRegisterActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

class FragmentChildCircleShareClosure implements IReceivedListener<String> {
    private final FragmentChildCircle outer;
    private final EventBusBean eventBusBean;

    FragmentChildCircleShareClosure(FragmentChildCircle fragmentChildCircle, EventBusBean eventBusBean) {
        this.outer = fragmentChildCircle;
        this.eventBusBean = eventBusBean;
    }

    @Override
    public void onSucceed(String res) {
        try {
            JSONObject result = new JSONObject(res);
            int code = result.optInt("code");
            result.optString("message");
            if (code == 1001) {
                // The event's content becomes the fragment's copy_content.
                this.outer.copy_content = this.eventBusBean.getContent();
                // The event's flag is the index of the post in the fragment's list; an
                // out-of-range flag skips the download and no progress dialog is shown.
                if (this.eventBusBean.getFlag() < this.outer.list.size()) {
                    FriendBean friendBean = this.outer.list.get(this.eventBusBean.getFlag());
                    // images is a fragment field that the thread below reads, so it must hold this
                    // post's URLs before the thread starts.
                    this.outer.images = friendBean.getArrayList();
                    this.outer.showProgressDialog();
                    // Download every image, save it to the gallery and notify the media scanner
                    new Thread(() -> {
                        // Paths from an earlier share are cleared on the worker thread before new
                        // ones are added.
                        this.outer.mCacheImages.clear();
                        for (int i = 0; i < this.outer.images.size(); i++) {
                            String url = this.outer.images.get(i);
                            try {
                                // Integer.MIN_VALUE is Glide's original-size value, so the full
                                // image is fetched; get() blocks, which is why this runs off the
                                // main thread.
                                File file = Glide.with(this.outer.getActivity()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                if (file != null) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Only the header is decoded, which fills outMimeType without
                                    // loading the pixels.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    String type = options.outMimeType;
                                    if (TextUtils.isEmpty(type)) {
                                        // This fallback text is then used as the file extension.
                                        type = "未能识别的图片";
                                    } else {
                                        // Dropping the first six characters removes the "image/"
                                        // prefix, so "image/png" becomes "png".
                                        type = type.substring(6);
                                    }
                                    // The name is the current time in milliseconds plus the
                                    // extension, for example "<millis>.png".
                                    String name = System.currentTimeMillis() + "." + type;
                                    File temp = new File(UrlBean.INSTANCE.getTEMP_DIR(), name);
                                    FragmentChildCircle.move(file, temp);
                                    // The downloaded file is deleted if it still exists after the
                                    // move.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // The copy is inserted into the system gallery with the file
                                    // name as title and no description.
                                    MediaStore.Images.Media.insertImage(this.outer.getActivity().getContentResolver(), temp.getAbsolutePath(), name, null);
                                    Uri uri = Uri.fromFile(temp);
                                    this.outer.mCacheImages.add(temp.getAbsolutePath());
                                    // The media scanner broadcast for the file's Uri lets other
                                    // apps see the new image.
                                    this.outer.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                                }
                            } catch (Exception e) {
                                // A failing image is skipped and the loop continues with the next
                                // URL.
                                e.printStackTrace();
                            }
                        }
                        // Message 1002 is sent after the loop however many images succeeded, even
                        // when the list was empty.
                        this.outer.mHandler.sendMessage(this.outer.mHandler.obtainMessage(1002));
                    }).start();
                }
            } else if (code == 4002) {
                this.outer.startActivity(LoginActivity.newIntent(this.outer.getContext()));
            } else if (code == 4003) {
                this.outer.startActivity(new Intent(this.outer.getContext(), HBRegisterActivity.class));
            } else if (code == 4004) {
                this.outer.startActivity(new Intent(this.outer.getContext(), BindInvitActivity.class));
            } else if (code == 4005) {
                // This handler builds a new dialog on every 4005 reply instead of reusing the
                // stored one.
                this.outer.authDialog = new DialogRelationAuth(this.outer.getActivity());
                this.outer.authDialog.setCancelable(false);
                this.outer.authDialog.setOnCancelClickListener(view -> this.outer.authDialog.dismiss());
                this.outer.authDialog.setOnConfirmClickListener(view -> {
                    String data = result.optString("data");
                    Session session = AlibcLogin.getInstance().getSession();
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
                // Nine tenths of the screen width, for example 1080 px gives 972 px.
                params.width = (this.outer.getResources().getDisplayMetrics().widthPixels * 9) / 10;
                window.setGravity(17);
                window.setAttributes(params);
                this.outer.authDialog.show();
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onFailed() {
        // The progress dialog is reset before the failure toast so it does not stay open.
        this.outer.resetProgressDialog();
        ToastUtils.showLongToast(this.outer.getContext(), R.string.net_request_failed);
    }
}
