/*
 * Shows a product's share text and a horizontal strip of its images, built from the Intent extras
 * that start() packs from a ShareBean. The copy button puts the displayed text on the clipboard.
 * The save button starts one background thread per URL in arrayList. Each thread downloads its
 * image with Glide, inserts it into the MediaStore and posts a result code to mHandler. The
 * handler dismisses the progress dialog and shows a toast on the main thread.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.RecyclerHorizGoodsShareAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.ShareBean;
import com.landatix.hongbaotaoke.bean.SharedImageBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class GoodsShareActivity extends BaseActivity implements View.OnClickListener {
    private String type;
    private String item_id;
    private RecyclerHorizGoodsShareAdapter recyclerHorizGoodsShareAdapter;
    /**
     * Gates the tv_save branch; while false, tapping save only dismisses the dialog and asks the
     * user to pick images.
     */
    private boolean is_save = false;
    /**
     * Counts the downloads started by tv_save; mHandler compares it with arrayList.size() before
     * reporting success.
     */
    private int image_num = 0;
    private String strImgUrl = "";
    private TextView tv_share;
    /**
     * Backing list handed to the adapter, so it must be filled in onInit before inView builds the
     * adapter.
     */
    private LinkedList<SharedImageBean> linkedList;
    /**
     * Holds the image URLs that the tv_save branch downloads, one thread per entry.
     */
    private ArrayList<String> arrayList;

    /**
     * Packs the bean into extras under the keys that onInit and inView read back: "id", "type",
     * "title", "price", "final_price", "coupon", "kouling" and "array".
     */
    public static void start(Context context, ShareBean shareBean) {
        Intent intent = new Intent(context, GoodsShareActivity.class);
        intent.putExtra("id", shareBean.getItemId());
        intent.putExtra("type", shareBean.getType());
        intent.putExtra("title", shareBean.getTitle());
        intent.putExtra("price", shareBean.getPrice());
        intent.putExtra("final_price", shareBean.getFinalPrice());
        // The coupon is parsed as a double and truncated to an int, e.g. "5.9" becomes 5; a
        // non-numeric string throws here, before any activity starts.
        intent.putExtra("coupon", (int) Double.parseDouble(shareBean.getCouponAmount()));
        intent.putExtra("kouling", shareBean.getTToken());
        // "array" is added only when the bean has images, so the receiving side must tolerate its
        // absence.
        if (shareBean.getImages() != null && shareBean.getImages().size() > 0) {
            ArrayList<String> array = new ArrayList<>();
            for (String image : shareBean.getImages()) {
                array.add(image);
            }
            intent.putStringArrayListExtra("array", array);
        }
        // NEW_TASK lets the caller pass a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    /**
     * Created during construction on the main thread, so the results posted by download threads
     * are handled there, where the dialog and toasts may be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Reports success only when the started-download count equals the number of
                    // URLs in arrayList.
                    if (image_num == arrayList.size()) {
                        dimissDialog();
                        ToastUtils.showShortToast(GoodsShareActivity.this, "保存成功");
                    }
                    break;
                // A single failed download dismisses the dialog and reports failure at once.
                case -1:
                    dimissDialog();
                    ToastUtils.showShortToast(GoodsShareActivity.this, "保存失败");
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected int onGetResId() {
        return R.layout.activity_goods_share;
    }

    /**
     * Wires the click handlers and builds the list and share text; it relies on linkedList already
     * being populated.
     */
    private void inView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.ll_btn1).setOnClickListener(this);
        findViewById(R.id.ll_btn2).setOnClickListener(this);
        findViewById(R.id.ll_btn3).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("商品分享");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerHorizGoodsShareAdapter = new RecyclerHorizGoodsShareAdapter(this, linkedList);
        // Item taps and long presses are accepted but do nothing.
        recyclerHorizGoodsShareAdapter.setOnItemClickListener(new RecyclerHorizGoodsShareAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        RecyclerView rv_goods_img = findViewById(R.id.rv_goods_img);
        rv_goods_img.setLayoutManager(layoutManager);
        rv_goods_img.setAdapter(recyclerHorizGoodsShareAdapter);
        tv_share = findViewById(R.id.tv_share);
        // Missing string extras are concatenated as "null"; a missing coupon falls back to 0.
        tv_share.setText(getIntent().getStringExtra("title") + "\n【在售价】\t" + "¥" + getIntent().getStringExtra("price")
                + "\n" + "【券后价】\t" + "¥" + getIntent().getStringExtra("final_price")
                + "\n" + "【优惠券】\t" + "¥" + getIntent().getIntExtra("coupon", 0)
                + "\n" + "【下单地址】\t" + "复制这条信息," + getIntent().getStringExtra("kouling") + ",打开【手机淘宝】即可查看");
    }

    @Override
    protected void onInit() {
        // Both lists are created before the dialog and adapter that use them.
        linkedList = new LinkedList<>();
        arrayList = new ArrayList<>();
        createDialog();
        item_id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        // "array" is only put by start() when the bean has images
        if (getIntent().getStringArrayListExtra("array") != null && getIntent().getStringArrayListExtra("array").size() > 0) {
            for (int i = 0; i < (getIntent().getStringArrayListExtra("array").size()); i++) {
                // Each URL is wrapped with check "0", so every SharedImageBean starts unselected.
                Map<String, String> map = new HashMap<>();
                map.put("img", getIntent().getStringArrayListExtra("array").get(i));
                map.put("check", "0");
                linkedList.add(new SharedImageBean(map.get("img"), "1".equals(map.get("check"))));
            }
        }
        inView();

    }

    private void chooseImg() {

    }

    private void getShareImg(int key) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_copy:
                // Copies exactly the text shown in tv_share, including the token line.
                CacheData.copyContent(GoodsShareActivity.this, tv_share.getText().toString());
                break;
            case R.id.tv_save:
                showDialog();
                chooseImg();
                if (is_save) {
                    // The counter is reset so an earlier save does not carry over into this one.
                    image_num = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        image_num++;
                        // Every URL gets its own thread, so the downloads run concurrently and
                        // finish in any order.
                        downImage(arrayList.get(i));
                    }
                } else {
                    dimissDialog();
                    ToastUtils.showShortToast(GoodsShareActivity.this, "请选择要保存的图片");
                }
                break;
            // The three share buttons differ only in the key, 1, 2 or 3, passed to getShareImg.
            case R.id.ll_btn1:
                showDialog();
                getShareImg(1);
                break;
            case R.id.ll_btn2:
                showDialog();
                getShareImg(2);
                break;
            case R.id.ll_btn3:
                showDialog();
                getShareImg(3);
                break;
        }
    }

    private void downImage(String imageUrl) {
        // Glide's get() blocks until the file is ready, so the work runs off the main thread;
        // SIZE_ORIGINAL keeps the full resolution.
        new Thread(() -> {
            try {
                File image = Glide.with(GoodsShareActivity.this)
                        .load(imageUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (image != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the header to read outMimeType, e.g. "image/jpeg"; substring(6)
                    // strips "image/" and leaves "jpeg" as the extension.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                    String imgType = options.outMimeType;
                    // This label becomes the extension when the MIME type cannot be read.
                    String type = "未能识别的图片";
                    if (!TextUtils.isEmpty(imgType)) {
                        type = imgType.substring(6);
                    }
                    // Copies the cached file into the MediaStore under the title "<millis>.<ext>";
                    // a missing file throws FileNotFoundException, which is handled below.
                    MediaStore.Images.Media.insertImage(GoodsShareActivity.this.getContentResolver(),
                            image.getAbsolutePath(),
                            System.currentTimeMillis() + "." + type, null);
                    //通知更新图库
                    Uri uri = Uri.fromFile(image);
                    // Asks the media scanner to index the file so gallery apps pick it up.
                    GoodsShareActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    // The result goes through mHandler because toasts and the dialog must be
                    // handled on the main thread.
                    Message message = new Message();
                    message.what = 1001;
                    mHandler.sendMessage(message);

                }
            } catch (InterruptedException e) {
                // Each of the three failure paths posts the same -1 code.
                e.printStackTrace();
                Message message = new Message();
                message.what = -1;
                mHandler.sendMessage(message);
            } catch (ExecutionException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = -1;
                mHandler.sendMessage(message);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = -1;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending results so no toast or dialog call arrives after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

}
