/*
 * Builds invitation posters and lets the user copy an invite code, share a poster or save it.
 * onInit reads the "invit" extra, sets up the views and calls getInviterInfo. The server reply
 * gives a QR-code URL and a list of template image URLs. A background thread downloads each
 * template, stamps the QR code and invite code onto it, and hands the finished bitmaps to the
 * horizontal PosterAdapter on the UI thread. The share button opens a bottom dialog that sends the
 * adapter's selected bitmap to one of two Wechat targets or writes it to the app's temp directory.
 * Background work reports back through runOnUiThread or mHandler, whose queued messages onDestroy
 * clears.
 */
package com.landatix.hongbaotaoke.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.PosterAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.BitmapBean;
import com.landatix.hongbaotaoke.bean.FuckBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsManager;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsResultAction;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.FileUtil;
import com.landatix.hongbaotaoke.utils.QRbuilder;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.ShareDialogShow;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.rallerel.valravel.toastplus.ToastPlus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 邀请好友
 * */
public class MyInvitationActivity extends BaseActivity implements View.OnClickListener {
    private View ll_main;
    private EasyRecyclerView rlvPosterView;
    /**
     * One entry per server template, in response order. It is created in inView and filled by
     * getInviterInfo's callback, so inView must run before the request is sent.
     */
    private List<FuckBean> fuckBeanList;
    private PosterAdapter mAdapter;
    private int pagerWidth;
    private DisplayMetrics dm;
    private List<ImageView> imageViews;
    /**
     * Invite code taken from the "invit" intent extra. The copy button copies it and it is drawn
     * onto every poster; it stays null when the extra is absent.
     */
    private String invit;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private ShareDialogShow shareDialogShow;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyInvitationActivity.class);
        return intent;
    }


    /**
     * Creates mAdapter and fuckBeanList, which the network callback later fills, so onInit calls
     * this before getInviterInfo.
     */
    private void inView() {
        // Above API 21 the window is laid out under transparent system bars. The second
        // setSystemUiVisibility call replaces the first flag set rather than adding to it, leaving
        // a fullscreen layout with light-status-bar (dark icon) styling.
        if (Build.VERSION.SDK_INT > 21) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            this.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            this.getWindow().setStatusBarColor(0);
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        ((TextView) findViewById(R.id.Title_tv)).setText("邀请合伙人");
        ll_main = findViewById(R.id.ll_main);
        mAdapter = new PosterAdapter(this);
        rlvPosterView = (EasyRecyclerView) findViewById(R.id.rlvPosterView);

        /**
         * 海报横向排列
         */
        rlvPosterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Stops the horizontal poster list from taking part in nested scrolling with its parent;
        // the call only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rlvPosterView.setNestedScrollingEnabled(false);
        }
        rlvPosterView.setAdapter(mAdapter);
        fuckBeanList = new ArrayList<>();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_invitation;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_copy:
                // Copies whatever invit holds at click time, which is the extra read in onInit.
                CacheData.copyContent(MyInvitationActivity.this,
                        invit);
                break;
            case R.id.tv_share:
                shareDialog();
                break;
        }
    }


    /**
     * Downloads an image through Glide on a new thread and moves it into the temp directory, then
     * reports through mHandler: 1001 on success, -1 on any exception.
     */
    private void downImage(String url) {
        Activity activity = this;
        new Thread(() -> {
            try {
                // downloadOnly returns a future, and target.get() blocks until the file is on
                // disk, which is why this runs off the main thread.
                FutureTarget<File> target = Glide.with(activity)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                try {
                    final File imageFile = target.get();
                    if (imageFile != null) {
                        // 解析图片， 然后直接拷贝到相册。
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding reads just the image header without allocating
                        // pixels; outMimeType stays null when the file cannot be decoded.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                        String mime = options.outMimeType;
                        if (!TextUtils.isEmpty(mime)) {
                            mime.substring(6, mime.length());
                        }
                        try {
                            // 保存和刷新相册
                            Uri uri = Uri.fromFile(imageFile);

                            // A media-scan broadcast is sent for the downloaded file's URI. The
                            // file is then moved to TEMP_DIR under a current-millisecond name
                            // ending in .png.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            activity.sendBroadcast(intent);
                            File outImageFile = new File(UrlBean.INSTANCE.getTEMP_DIR() + File.separator + System.currentTimeMillis() + ".png");

                            FileUtil.INSTANCE.move(imageFile, outImageFile);

                            Message message = new Message();
                            message.what = 1001;
                            mHandler.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = -1;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = -1;
                    mHandler.sendMessage(message);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = -1;
                mHandler.sendMessage(message);

            }

        }).start();
    }

    /**
     * Built during field initialisation on the main thread, so messages sent from worker threads
     * are handled on the main looper, where toasts are allowed. Returning false lets
     * Handler.handleMessage run as well, which does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case -1:
                    ToastUtils.showShortToast(MyInvitationActivity.this,
                            "保存图片失败");
                    break;

                case 1001:
                    ToastUtils.showShortToast(MyInvitationActivity.this,
                            "图片已保存到相册");
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity and drops queued mHandler messages, so
        // no toast is posted after the screen is gone.
        OkGo.getInstance().cancelTag(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onInit() {
        dm = new DisplayMetrics();
        // The loading dialog is created here, before getInviterInfo calls showDialog.
        createDialog();
        //获得dm
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        invit = getIntent().getStringExtra("invit");
        inView();
        getInviterInfo();

    }

    private void getInviterInfo() {
        showDialog();
        // A GET request to the invite-template endpoint. The cached login token is appended as a
        // query parameter; the empty string is sent if no token is stored.
        httpRequestModel.onGetHttpOkGo(
                this,
                UrlBean.INSTANCE.getINVITE_TEMPLATE() + "?token=" + CacheData.getLoadCache(this).getString("token", ""),
                new RequestCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        android.util.Log.d("InviterInfo", data);
                        dimissDialog();

                        try {
                            JSONObject obj = new JSONObject(data);
                            int code = obj.getInt("code");
                            String message = obj.optString("message");
                            // Only code 1001 counts as success. Any other code shows the server's
                            // message instead.
                            if (code == 1001) {
                                JSONObject dataObj = obj.optJSONObject("data");
                                String qrContent = dataObj.optString("url");
                                JSONArray template = dataObj.optJSONArray("template");
                                // Each template URL becomes one FuckBean that also carries the
                                // invite code and the shared QR content. For example, a three-URL
                                // array adds three beans, while an empty array adds none and later
                                // yields no posters.
                                for (int i = 0; i < template.length(); i++) {
                                    fuckBeanList.add(new FuckBean(template.optString(i), invit, qrContent));
                                }


                                // Downloads and drawing run on a worker thread because Glide's
                                // get() blocks. All the bitmaps are collected first and then
                                // delivered in a single UI-thread batch.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<Bitmap> table = new ArrayList<>();

                                            for (FuckBean bean : fuckBeanList) {
                                                // Loads the template at its original pixel size, so
                                                // the fixed drawing coordinates below are in the
                                                // template image's own pixels.
                                                Bitmap template = Glide.with(TKApplication.getContext())
                                                        .asBitmap()
                                                        .load(bean.getPicUrl())
                                                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                        .get();

                                                Bitmap bitmap = QRbuilder.createQrCode(bean.getQrContent(), 217, 217);

                                                String inviteCode = bean.getInviteCode();
                                                // The Canvas draws straight into the Glide bitmap,
                                                // which therefore must be mutable. The 217×217 QR
                                                // code occupies x 260–477 and y 1000–1217 of the
                                                // template.
                                                Canvas canvas = new Canvas(template);
                                                canvas.drawBitmap(bitmap, 260, 1000, null);
                                                Paint paint = new Paint();
                                                paint.setStrokeWidth(3);
                                                paint.setTextSize(20);
                                                paint.setColor(0xFFFF0000);
                                                paint.setTextAlign(Paint.Align.LEFT);
                                                // Red 20px text with its baseline at y 1262, which
                                                // is 45px below the QR code's bottom edge; the text
                                                // starts at x 358.
                                                canvas.drawText(inviteCode, 358, 1262, paint);
                                                table.add(template);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("11111111111#", fuckBeanList.size() + "####" + table.size());
                                                    List<BitmapBean> bb = new ArrayList<>();
                                                    for (Bitmap t : table) {
                                                        bb.add(new BitmapBean(false, t));
                                                    }
                                                    // The first poster is pre-selected so that
                                                    // shareDialog finds a selected item without the user
                                                    // tapping one.
                                                    if (!bb.isEmpty()) {
                                                        bb.get(0).setChecked(true);
                                                    }
                                                    mAdapter.addAll(bb);
                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                ToastUtils.showShortToast(MyInvitationActivity.this, obj.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(String error) {
                        // On a network error the dialog is dismissed and nothing else happens; the
                        // poster list stays empty.
                        dimissDialog();
                    }


                });
    }

    private void shareDialog() {
        // If nothing is selected, for example while posters are still loading, the dialog is not
        // shown at all.
        PosterAdapter.SimpleItem selected = mAdapter.getSelectedItem();
        if (selected == null) {
            return;
        }
        shareDialogShow = new ShareDialogShow(this, 1);
        shareDialogShow.setCancelable(false);
        Activity activity = this;
        // The first action shares the bitmap to the Wechat friends platform and dismisses the
        // dialog only after show returns. Any exception is printed and the dialog stays open.
        shareDialogShow.setWechatDialog(v -> {
            try {
                Bitmap bitmap = selected.getBitmap();
                OnekeyShare oks = new OnekeyShare();
                oks.setImageData(bitmap);
                oks.setTitle(activity.getString(R.string.app_name));
                oks.setText(activity.getString(R.string.app_name));
                oks.setPlatform(Wechat.NAME);
                oks.show(activity.getApplicationContext());
                shareDialogShow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // The second action dismisses the dialog first and then shares the same bitmap to Wechat
        // Moments.
        shareDialogShow.setWechatFriendDialog(v1 -> {
            shareDialogShow.dismiss();


            Bitmap bitmap = selected.getBitmap();
            OnekeyShare oks = new OnekeyShare();
            oks.setImageData(bitmap);
            oks.setTitle(activity.getString(R.string.app_name));
            oks.setText(activity.getString(R.string.app_name));
            oks.setPlatform(WechatMoments.NAME);
            oks.show(activity.getApplicationContext());

        });
        // The third action writes the bitmap to storage through saveBitmapToGallery. The success
        // toast here is shown right away and does not wait for the permission request or the write
        // to finish.
        shareDialogShow.setSaveDialog(v1 -> {
            Bitmap bitmap = selected.getBitmap();
            shareDialogShow.dismiss();
            saveBitmapToGallery(activity, bitmap);
            ToastPlus.Companion.show(getApplication(), "邀请海报已成功保存到相册!", Gravity.CENTER, false);
        });

        shareDialogShow.setCancel(v1 -> shareDialogShow.dismiss());

        // Places the dialog at the bottom of the screen at full width and full opacity.
        Window window = shareDialogShow.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        shareDialogShow.show();
    }


    /**
     * Asks for external-storage write permission and, once it is granted, writes the bitmap into
     * TEMP_DIR and asks the media scanner to index it. Each outcome is reported with a centred
     * toast.
     */
    void saveBitmapToGallery(final Activity activity, final Bitmap bmp) {

        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionsResultAction() {


                            @Override
                            public void onGranted() {

                                String mFilePath = UrlBean.INSTANCE.getTEMP_DIR();
                                File appDir = new File(mFilePath);
                                // mkdir creates only the last directory level, so the parent path
                                // of TEMP_DIR must already exist.
                                if (!appDir.exists()) {
                                    appDir.mkdir();
                                }
                                // The file is named by the current millisecond time. Its bytes are
                                // PNG, and the quality argument 100 has no effect because PNG is
                                // lossless.
                                String fileName = System.currentTimeMillis() + ".jpg";
                                File file = new File(appDir, fileName);

                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(file);
                                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    ToastPlus.Companion.show(getApplication(),
                                            "保存图片失败", Gravity.CENTER, false);
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastPlus.Companion.show(getApplication(),
                                            "保存图片失败", Gravity.CENTER, false);
                                    return;
                                }

                                try {
                                    // The scan broadcast lets gallery apps pick up the new file
                                    // without waiting for a full rescan.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                                    activity.sendBroadcast(intent);
                                    ToastPlus.Companion.show(getApplication(),
                                            "图片已保存到相册", Gravity.CENTER, false);
                                } catch (Exception e) {
                                    ToastPlus.Companion.show(getApplication(),
                                            "保存图片失败", Gravity.CENTER, false);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                ToastPlus.Companion.show(getApplication(),
                                        "我们需要此权限否则无法为你服务。", Gravity.CENTER, false);
                            }
                        });

    }
}
