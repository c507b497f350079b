/*
 * Shows a customer-service WeChat id and QR code image taken from the intent that newIntent
 * builds, and lets the user copy the id or save the QR image to the gallery. Saving runs on a
 * worker thread: Glide downloads the file, MediaStore gets a copy, and a media-scan broadcast is
 * sent. The worker then posts 1001 for success or -1 for failure to mHandler, which shows the
 * matching toast on the main thread.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutionException;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * After onInit, wechat is never null (an empty or missing extra becomes ""); qrcode is used as
     * passed and may be null.
     */
    private String wechat, qrcode;
    private TextView tv_wechat;
    private ImageView iv_zxing;
    //通过Intent传值
    public static Intent newIntent(Context context, String wechat, String qrcode) {
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra("wechat", wechat);
        intent.putExtra("qrcode", qrcode);
        return intent;
    }
    @Override
    protected int onGetResId() {
        return R.layout.activity_service;
    }

    @Override
    protected void onInit() {
        qrcode = getIntent().getStringExtra("qrcode");
        //如果为空则使用空字符串
        wechat = EmptyUtils.isEmpty(getIntent().getStringExtra("wechat")) ? "" : getIntent().getStringExtra("wechat");
        inView();
    }

    private void inView() {
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("\u5ba2\u670d");
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        tv_wechat = findViewById(R.id.tv_wechat);
        // The label is a fixed prefix followed by the id, so an empty id leaves only the prefix.
        tv_wechat.setText("\u4e13\u5c5e\u5ba2\u670d\u5fae\u4fe1:" + wechat);
        iv_zxing = findViewById(R.id.iv_zxing);
        GlideUtil.setGlide(this, qrcode, iv_zxing);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.tv_copy:
                //复制
                CacheData.copyContent(this, wechat);
                break;
            case R.id.tv_save:
                downImage();
                break;
        }
    }

    //下载二维码图片
    private void downImage() {
        //get() 会阻塞，所以在新线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing Integer.MIN_VALUE for both sizes asks Glide for the original image size;
                // get() blocks until the download finishes or fails.
                try {
                    // 先通过Glide加载图片获得File对象
                    final File source = Glide.with(ServiceActivity.this)
                            .load(qrcode)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // A null file sends no message, so the user sees no toast.
                    if (source != null) {
                        //设置图片属性
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the header is read and no pixel bitmap is allocated; the call fills
                        // outMimeType.
                        options.inJustDecodeBounds = true;
                        //解码文件
                        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
                        //根据图片类型，生成图片文件格式
                        final String type = options.outMimeType;
                        // For "image/png", substring(6) drops "image/" and gives "png"; an unknown
                        // type uses a fixed text as the suffix instead.
                        final String suffix = TextUtils.isEmpty(type) ? "\u672a\u80fd\u8bc6\u522b\u7684\u56fe\u7247" : type.substring(6, type.length());
                        // Copies the file into the gallery under a timestamp name; a missing file
                        // throws FileNotFoundException, caught below.
                        MediaStore.Images.Media.insertImage(getContentResolver(), source.getAbsolutePath(), System.currentTimeMillis() + "." + suffix, null);
                        //通知系统扫描该文件
                        Uri uri = Uri.fromFile(source);
                        // The scan request points at Glide's downloaded file itself.
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scannerIntent);

                        Message msg = new Message();
                        msg.what = 1001;
                        mHandler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    // Each caught failure posts -1 so the user gets the failure toast.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * worker are handled there and the toasts can be shown; returning false does no further
     * handling.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ToastUtils.showShortToast(ServiceActivity.this, "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
                    break;
                case 1001:
                    ToastUtils.showShortToast(ServiceActivity.this, "\u56fe\u7247\u5df2\u4fdd\u5b58\u5230\u76f8\u518c");
                    break;
            }
            return false;
        }
    });

}
