/*
 * Shows the user's invite QR code, invite code and group name, and lets them copy the code or
 * share a generated invite poster. onInit shows a progress dialog and asks HongBaoPresenter for
 * the data, which comes back through onInfoSuccess as JSON parsed into bean; copy and share
 * actions do nothing while bean is still null. Picking a share type builds the poster on a worker
 * thread: it inflates a layout, loads the avatar with Glide, draws a QR code, lays out the view at
 * screen size and saves it as a PNG in the temp directory. The worker then posts code 1001, 1002
 * or 1003 to mHandler, which dismisses the dialog and either confirms the save or starts a WeChat
 * share, using share_url to carry the file path across threads.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.InviteFriendsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.WishShareFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ImageUtils;
import com.landatix.hongbaotaoke.utils.QRbuilder;
import com.landatix.hongbaotaoke.utils.ScreenUtils;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.xu.my_library.ShareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HBInviteFriendsActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {


    private LinearLayout Title_LinearLayout;

    private TextView Title_tv,InviteCode_tv,GroupName_tv;

    private ShareManager shareManager;

    private WishShareFragmentDialog wishShareFragmentDialog;

    private ImageView headimgurl,back_iv;

    private InviteFriendsBean bean;

    /**
     * Built with this activity, which receives the results through the IHongBaoView callbacks
     * onInfoSuccess and onError.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(HBInviteFriendsActivity.this);

    /**
     * One dialog is shared by the info request, every poster build and the handler; each place
     * that shows it checks isShowing first, and each result path dismisses it.
     */
    private XProgressDialog dialog;

    /**
     * Absolute path of the newest poster PNG, written by the WeChat worker threads just before
     * they post 1002 or 1003 and read by those handler branches.
     */
    private String share_url;

    /**
     * Created while the activity is constructed, so it uses that thread's looper. Code 1001 shows
     * the "saved" toast, 1002 shares the poster file through ShareManager.setShareImage, and 1003
     * passes it to shareWechatMoment. Returning false lets the Handler's own handleMessage run
     * afterwards.
     */
    private Handler mHandler = new Handler((msg) -> {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        if(msg.what == 1001){
            ToastUtils.showShortToast(HBInviteFriendsActivity.this,"图片已保存到相册");
        }else if(msg.what == 1002){
            // The invite code is copied through CacheData before the share starts, so it is
            // available to paste in the chat.
            CacheData.copyContent(HBInviteFriendsActivity.this,InviteCode_tv.getText().toString());
            // The share call runs on a new thread with a one-item list holding share_url.
            new Thread(() -> {
                try {
                    List<String> list = new ArrayList<>();
                    list.add(share_url);
                    shareManager = new ShareManager(HBInviteFriendsActivity.this);
                    shareManager.setShareImage(0,list,InviteCode_tv.getText().toString(),"wchat");
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showLongToast(HBInviteFriendsActivity.this,"异常，请稍后再试！");
                }
            }).start();
        }else if(msg.what == 1003){
            CacheData.copyContent(HBInviteFriendsActivity.this,InviteCode_tv.getText().toString());
            new Thread(() -> {
                try {
                    shareManager = new ShareManager(HBInviteFriendsActivity.this);
                    shareManager.shareWechatMoment(share_url);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showLongToast(HBInviteFriendsActivity.this,"异常，请稍后再试！");
                }
            }).start();
        }
        return false;
    });

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_myinvitefriends;
    }

    @Override
    protected void onInit() {
        // Must be created before presenter results or handler messages arrive, since those paths
        // call isShowing on it without a null check.
        dialog = new XProgressDialog(this,R.style.Dialog_Fullscreen);
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        Title_tv = findViewById(R.id.Title_tv);
        Title_tv.setText("邀请好友");
        Title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        findViewById(R.id.Share_tv).setOnClickListener(this);
        headimgurl = findViewById(R.id.headimgurl);
        InviteCode_tv = findViewById(R.id.InviteCode_tv);
        GroupName_tv = findViewById(R.id.GroupName_tv);
        findViewById(R.id.Cache_tv).setOnClickListener(this);
        if(!dialog.isShowing()){
            dialog.show();
        }
        // Completes in onInfoSuccess or onError, and both dismiss the dialog shown just above.
        presenter.requestShareGetUserInfo();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen starts. LAYOUT_FULLSCREEN draws content under the status bar,
        // so the title bar is padded by the status-bar height. LIGHT_STATUS_BAR gives dark icons
        // over the white title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0 ,0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.Cache_tv:
                // Copying is ignored until the user info has loaded.
                if(bean != null){
                    CacheData.copyContent(HBInviteFriendsActivity.this,InviteCode_tv.getText().toString());
                }
                break;
            case R.id.Share_tv:
                // The share dialog is created once and reused; its listener closes it and, once
                // bean is loaded, passes the chosen type to drawImage.
                if (wishShareFragmentDialog == null) {
                    wishShareFragmentDialog = new WishShareFragmentDialog();
                    wishShareFragmentDialog.setOnListener((type) -> {
                        wishShareFragmentDialog.dismiss();
                        if(bean != null){
                            drawImage(type);
                        }
                    });
                }
                // The isVisible check keeps a quick second tap from showing the dialog again.
                if (!wishShareFragmentDialog.isVisible()) {
                    wishShareFragmentDialog.show(getFragmentManager(),"WishShareFragmentDialog");
                }
                break;
        }
    }

    /**
     * Handles "SaveLocal", "WeChat" and "WechatFriend"; any other type does nothing. All three
     * render the same poster. SaveLocal draws a 160x160 QR code and asks the media scanner to
     * index the file, while both WeChat cases use 100x100 and store the path in share_url. Any
     * exception is posted to onError on the handler's thread.
     */
    private void drawImage(String type){
        switch (type){
            case "SaveLocal":
                if(!dialog.isShowing()){
                    dialog.show();
                }
                new Thread(() -> {
                    try {
                        // Inflated with the application context and no parent, so the view is
                        // never attached to a window and serves only as a drawing surface.
                        View viewshare = LayoutInflater.from(TKApplication.getContext()).inflate(R.layout.activity_invitefriends_myshare, null);
                        ImageView saveImage = viewshare.findViewById(R.id.headimgurl);
                        TextView Name_tv = viewshare.findViewById(R.id.Name_tv);
                        TextView detail_tv = viewshare.findViewById(R.id.detail_tv);
                        detail_tv.setText("邀请你进入红堂“" + bean.getData().getUser().getGroup_name() + "”加群可以领很多红包哟！");
                        ImageView ErWeiMa_iv = viewshare.findViewById(R.id.ErWeiMa_iv);

                        // into(SIZE_ORIGINAL, SIZE_ORIGINAL).get() blocks this worker thread until
                        // the avatar has loaded at full size, which is why the poster is built off
                        // the main thread.
                        Bitmap bitmap =Glide.with(HBInviteFriendsActivity.this).asBitmap().load(bean.getData().getUser().getHeadimgurl()).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                        saveImage.setImageBitmap(bitmap);
                        Name_tv.setText("HI，我是" + bean.getData().getUser().getNickname());
                        ErWeiMa_iv.setImageBitmap(QRbuilder.createQrCode(bean.getData().getUrl(), 160, 160));
                        // A detached view has no size until it is measured and laid out, so this
                        // must come before view2Bitmap; sizing it to the screen makes the bitmap
                        // screen-sized.
                        layoutView(viewshare,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        Bitmap viewbitmap = ImageUtils.view2Bitmap(viewshare);
                        String fileName = System.currentTimeMillis() + ".png";//当前时间作为文件名
                        File file = new File(UrlBean.INSTANCE.getTEMP_DIR(), fileName);//新生成图片
                        ImageUtils.save(viewbitmap, file, Bitmap.CompressFormat.PNG);
                        Uri uri = Uri.fromFile(file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));//把新生成的图片扫描一遍去刷新一下重新加载相册
                        // The handler dismisses the dialog and shows the saved toast for 1001.
                        mHandler.sendMessage(mHandler.obtainMessage(1001));

                    }catch (Exception e){
                        e.printStackTrace();
                        mHandler.post(() -> onError("异常，请稍后再试！"));
                    }
                }).start();
                break;
            case "WeChat"://微信好友
                if(!dialog.isShowing()){
                    dialog.show();
                }
                new Thread(() -> {
                    try {
                        View viewshare = LayoutInflater.from(TKApplication.getContext()).inflate(R.layout.activity_invitefriends_myshare, null);
                        ImageView headImage = viewshare.findViewById(R.id.headimgurl);
                        TextView Name_tv = viewshare.findViewById(R.id.Name_tv);
                        TextView detail_tv = viewshare.findViewById(R.id.detail_tv);
                        detail_tv.setText("邀请你进入红堂“" + bean.getData().getUser().getGroup_name() + "”加群可以领很多红包哟！");
                        ImageView ErWeiMa_iv = viewshare.findViewById(R.id.ErWeiMa_iv);

                        Bitmap bitmap =Glide.with(HBInviteFriendsActivity.this).asBitmap().load(bean.getData().getUser().getHeadimgurl()).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                        headImage.setImageBitmap(bitmap);
                        Name_tv.setText("HI，我是" + bean.getData().getUser().getNickname());
                        ErWeiMa_iv.setImageBitmap(QRbuilder.createQrCode(bean.getData().getUrl(), 100, 100));
                        layoutView(viewshare,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        Bitmap viewbitmap = ImageUtils.view2Bitmap(viewshare);
                        String fileName = System.currentTimeMillis() + ".png";//当前时间作为文件名
                        File file = new File(UrlBean.INSTANCE.getTEMP_DIR(), fileName);//新生成图片
                        ImageUtils.save(viewbitmap, file, Bitmap.CompressFormat.PNG);
                        // The path is stored before the message is sent, so the 1002 branch reads
                        // this poster's file.
                        share_url = file.getAbsolutePath();
                        mHandler.sendMessage(mHandler.obtainMessage(1002));

                    }catch (Exception e){
                        e.printStackTrace();
                        mHandler.post(() -> onError("异常，请稍后再试！"));
                    }
                }).start();
                break;
            case "WechatFriend": //微信朋友圈
                if(!dialog.isShowing()){
                    dialog.show();
                }
                new Thread(() -> {
                    try {
                        View viewshare = LayoutInflater.from(TKApplication.getContext()).inflate(R.layout.activity_invitefriends_myshare, null);
                        ImageView headImage = viewshare.findViewById(R.id.headimgurl);
                        TextView Name_tv = viewshare.findViewById(R.id.Name_tv);
                        TextView detail_tv = viewshare.findViewById(R.id.detail_tv);
                        detail_tv.setText("邀请你进入红堂“" + bean.getData().getUser().getGroup_name() + "”加群可以领很多红包哟！");
                        ImageView ErWeiMa_iv = viewshare.findViewById(R.id.ErWeiMa_iv);

                        Bitmap bitmap =Glide.with(HBInviteFriendsActivity.this).asBitmap().load(bean.getData().getUser().getHeadimgurl()).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                        headImage.setImageBitmap(bitmap);
                        Name_tv.setText("HI，我是" + bean.getData().getUser().getNickname());
                        ErWeiMa_iv.setImageBitmap(QRbuilder.createQrCode(bean.getData().getUrl(), 100, 100));
                        layoutView(viewshare,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        Bitmap viewbitmap = ImageUtils.view2Bitmap(viewshare);
                        String fileName = System.currentTimeMillis() + ".png";//当前时间作为文件名
                        File file = new File(UrlBean.INSTANCE.getTEMP_DIR(), fileName);//新生成图片
                        ImageUtils.save(viewbitmap, file, Bitmap.CompressFormat.PNG);
                        share_url = file.getAbsolutePath();
                        // For 1003 the handler copies the code and passes share_url to
                        // shareWechatMoment.
                        mHandler.sendMessage(mHandler.obtainMessage(1003));
                    }catch (Exception e){
                        e.printStackTrace();
                        mHandler.post(() -> onError("异常，请稍后再试！"));
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Gives a detached view real bounds: a first layout at the requested box, then a measure with
     * EXACTLY specs, then a final layout at the measured size. For example, 1080 by 1920 gives
     * EXACTLY specs of 1080 and 1920, so the measured size and the final bounds are 1080x1920 as
     * long as the root honours exact specs.
     */
    private void layoutView(View v,int width,int height){
        //整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        //以 width 和 height 作为精确尺寸进行测量
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        //按测量结果重新确定四个顶点的坐标
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

    }


    /**
     * Parses the JSON with Gson and replaces any earlier bean. data.url is drawn as a QR code into
     * the headimgurl view, and user.code and user.group_name fill the two text fields.
     */
    @Override
    public void onInfoSuccess(@NotNull String jsonStr) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        bean = new Gson().fromJson(jsonStr,InviteFriendsBean.class);
        QRbuilder.createQRcodeImage(headimgurl,bean.getData().getUrl());
        InviteCode_tv.setText(bean.getData().getUser().getCode());
        GroupName_tv.setText(bean.getData().getUser().getGroup_name());
    }

    /**
     * Also reached from the poster worker threads through mHandler.post, so the dialog and toast
     * calls run on the handler's thread.
     */
    @Override
    public void onError(@NotNull String msg) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        ToastUtils.showShortToast(HBInviteFriendsActivity.this,msg);
    }
}
