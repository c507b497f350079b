/*
 * Displays an invite screen with a QR code for the user's invite link and lets the user save or
 * share a poster image built from it. onInit shows a progress dialog and asks the presenter for
 * share info, and onInfoSuccess parses the JSON into bean and draws the QR code. Each share choice
 * runs drawImage, which renders a poster to a PNG on a worker thread and then sends a message code
 * to mHandler. The handler, on the main thread, dismisses the dialog and either reports the save
 * or copies copy_content and hands the PNG path in share_url to ShareManager.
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
import com.landatix.hongbaotaoke.utils.TimeTools;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.xu.my_library.ShareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout;
    private ImageView back_iv,ErWeiMa_iv;
    private TextView title_tv,Share_tv,ReceiveTime_tv;
    private HongBaoPresenter presenter;
    private InviteFriendsBean bean;
    private XProgressDialog dialog;
    private Handler mHandler;
    private WishShareFragmentDialog wishShareFragmentDialog;
    private String share_url,copy_content = "";
    private ShareManager shareManager;

    /**
     * The presenter gets this activity as its view, so its results return through onInfoSuccess
     * and onError; the Handler is created during construction and uses the looper of the
     * constructing thread.
     */
    public InviteFriendsActivity(){
        presenter = new HongBaoPresenter(this);
        mHandler = new Handler(msg->{
            // dialog is assigned in onInit, and messages are sent only from drawImage after a
            // share choice, so it exists by the time any message arrives.
            if (dialog.isShowing())
                dialog.dismiss();
            // Codes map to the share type: 1001 comes from SaveLocal, 1002 from WeChat, 1003 from
            // WechatFriend.
            if(msg.what == 1001)
                ToastUtils.showShortToast(InviteFriendsActivity.this,"图片已保存到相册");
            else if(msg.what == 1002){
                // The text is copied before sharing starts; copy_content starts as an empty
                // string.
                CacheData.copyContent(InviteFriendsActivity.this,copy_content);
                // The share call runs on its own thread rather than on the handler's thread.
                new Thread(() -> {
                    try {
                        List<String> urlList = new ArrayList<>();
                        // The list holds one entry, the absolute path of the PNG that drawImage
                        // saved just before sending this message.
                        urlList.add(share_url);
                        shareManager = new ShareManager(InviteFriendsActivity.this);
                        shareManager.setShareImage(0,urlList,copy_content,"wchat");
                    } catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showLongToast(InviteFriendsActivity.this,"异常，请稍后再试！");
                    }
                }).start();
            } else if(msg.what == 1003){
                CacheData.copyContent(InviteFriendsActivity.this,copy_content);
                new Thread(() -> {
                    try {
                        shareManager = new ShareManager(InviteFriendsActivity.this);
                        // Unlike the 1002 branch, this passes the file path directly instead of a
                        // list.
                        shareManager.shareWechatMoment(share_url);
                    } catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showLongToast(InviteFriendsActivity.this,"异常，请稍后再试！");
                    }
                }).start();
            }
            // Returning false lets the Handler also run handleMessage after this callback.
            return false;
        });
    }

    @Override
    protected void onInit() {
        // The dialog must exist before the presenter request below, since onInfoSuccess and
        // onError dismiss it.
        dialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        Title_LinearLayout = this.findViewById(R.id.Title_LinearLayout);
        title_tv = this.findViewById(R.id.Title_tv);
        title_tv.setText("邀请好友");
        back_iv = this.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Share_tv = this.findViewById(R.id.Share_tv);
        Share_tv.setOnClickListener(this);
        ReceiveTime_tv = this.findViewById(R.id.ReceiveTime_tv);
        // receive_time is read as minutes, default 60, and turned into milliseconds: 60 × 60 ×
        // 1000 = 3,600,000. The multiplication is int, so values above 35,791 minutes overflow
        // before being passed on.
        ReceiveTime_tv.setText(TimeTools.getCountTimeByLong(getIntent().getIntExtra("receive_time",60)*60*1000));
        ErWeiMa_iv = this.findViewById(R.id.ErWeiMa_iv);
        // The dialog stays up until the presenter answers through onInfoSuccess or onError.
        if(!dialog.isShowing())
            dialog.show();
        presenter.requestShareGetUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23 and above the layout runs under a transparent status bar, so the title bar is
        // padded by the status bar height to keep it below the icons.
        if (Build.VERSION.SDK_INT >= 23){
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_invitefriends;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.Share_tv:
                // The dialog and its listener are created once and reused on later taps.
                if(wishShareFragmentDialog == null){
                    wishShareFragmentDialog = new WishShareFragmentDialog();
                    wishShareFragmentDialog.setOnListener((type)->{
                        wishShareFragmentDialog.dismiss();
                        // bean stays null until onInfoSuccess, so choices made before the info
                        // loads are ignored.
                        if(bean != null)
                            drawImage(type);
                    });
                }
                // The visibility check keeps repeated taps from showing the same fragment twice.
                if(!wishShareFragmentDialog.isVisible())
                    wishShareFragmentDialog.show(getFragmentManager(),"WishShareFragmentDialog");
                break;
        }
    }

    /**
     * 绘制图片分享
     */
    private void drawImage(String platformType) {
        // All three branches build the same poster and differ only in the final step. Any other
        // type does nothing and shows no progress dialog.
        switch (platformType){
            case "SaveLocal":
                if(!dialog.isShowing())
                    dialog.show();
                new Thread(()->{
                    try {
                        // The poster is inflated with no parent, so it is never attached to the
                        // window and has to be measured and laid out by hand in layoutView before
                        // it can be drawn.
                        View view = LayoutInflater.from(TKApplication.getContext()).inflate(R.layout.activity_invitefriends_share,null);
                        ImageView headimgurl = view.findViewById(R.id.headimgurl);
                        TextView Name_tv = view.findViewById(R.id.Name_tv);
                        ImageView ErweiMa = view.findViewById(R.id.ErWeiMa_iv);
                        // Glide's get() blocks until the avatar is loaded, which is why this work
                        // runs on a worker thread.
                        Bitmap getImageHead = Glide.with(InviteFriendsActivity.this)
                                .asBitmap().load(bean.getData().getUser().getHeadimgurl())
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE) //original size
                                .get();
                        headimgurl.setImageBitmap(getImageHead);
                        Name_tv.setText("HI，我是" + bean.getData().getUser().getNickname());
                        // The QR code encodes the same URL as the one on screen, at 100 × 100.
                        Bitmap bitmap = QRbuilder.createQrCode(bean.getData().getUrl(), 100, 100);
                        ErweiMa.setImageBitmap(bitmap);
                        // The poster is sized to the full screen, for example 1080 × 1920, before
                        // it is turned into a bitmap.
                        layoutView(view,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        Bitmap save_bitmap = ImageUtils.view2Bitmap(view);
                        // The name is the current time in milliseconds, so each save writes a new
                        // file.
                        String FileName = System.currentTimeMillis()+".png";
                        File filePath = new File(UrlBean.INSTANCE.getTEMP_DIR(), FileName);
                        ImageUtils.save(save_bitmap,filePath, Bitmap.CompressFormat.PNG);
                        Uri uri = Uri.fromFile(filePath); // 从File类得到路径转成Uri
                        // The media scanner broadcast makes the saved file visible in the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                        mHandler.sendMessage(mHandler.obtainMessage(1001));
                    } catch (Exception e){
                        e.printStackTrace();
                        // Failures are posted to the handler's thread so onError can dismiss the
                        // dialog and show the toast there.
                        mHandler.post(() -> onError("异常，请稍后再试！"));
                    }
                }).start();
                break;
            case "WeChat":
                if(!dialog.isShowing())
                    dialog.show();
                new Thread(()->{
                    try {
                        View view = LayoutInflater.from(TKApplication.getContext()).inflate(R.layout.activity_invitefriends_share,null);
                        ImageView headimgurl = view.findViewById(R.id.headimgurl);
                        TextView Name_tv = view.findViewById(R.id.Name_tv);
                        ImageView ErweiMa = view.findViewById(R.id.ErWeiMa_iv);
                        Bitmap getImageHead = Glide.with(InviteFriendsActivity.this)
                                .asBitmap().load(bean.getData().getUser().getHeadimgurl())
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE) //original size
                                .get();
                        headimgurl.setImageBitmap(getImageHead);
                        Name_tv.setText("HI，我是" + bean.getData().getUser().getNickname());
                        Bitmap bitmap = QRbuilder.createQrCode(bean.getData().getUrl(), 100, 100);
                        ErweiMa.setImageBitmap(bitmap);
                        layoutView(view,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        Bitmap save_bitmap = ImageUtils.view2Bitmap(view);
                        String FileName = System.currentTimeMillis()+".png";
                        File filePath = new File(UrlBean.INSTANCE.getTEMP_DIR(), FileName);
                        ImageUtils.save(save_bitmap,filePath, Bitmap.CompressFormat.PNG);
                        // share_url is written before the message is sent, and the handler reads
                        // it when handling 1002.
                        share_url = filePath.getAbsolutePath();
                        mHandler.sendMessage(mHandler.obtainMessage(1002));
                    } catch (Exception e){
                        e.printStackTrace();
                        mHandler.post(() -> onError("异常，请稍后再试！"));
                    }
                }).start();
                break;
            case "WechatFriend":
                if(!dialog.isShowing())
                    dialog.show();
                new Thread(()->{
                    try {
                        View view = LayoutInflater.from(TKApplication.getContext()).inflate(R.layout.activity_invitefriends_share,null);
                        ImageView headimgurl = view.findViewById(R.id.headimgurl);
                        TextView Name_tv = view.findViewById(R.id.Name_tv);
                        ImageView ErweiMa = view.findViewById(R.id.ErWeiMa_iv);
                        Bitmap getImageHead = Glide.with(InviteFriendsActivity.this)
                                .asBitmap().load(bean.getData().getUser().getHeadimgurl())
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE) //original size
                                .get();
                        headimgurl.setImageBitmap(getImageHead);
                        Name_tv.setText("HI，我是" + bean.getData().getUser().getNickname());
                        Bitmap bitmap = QRbuilder.createQrCode(bean.getData().getUrl(), 100, 100);
                        ErweiMa.setImageBitmap(bitmap);
                        layoutView(view,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        Bitmap save_bitmap = ImageUtils.view2Bitmap(view);
                        String FileName = System.currentTimeMillis()+".png";
                        File filePath = new File(UrlBean.INSTANCE.getTEMP_DIR(), FileName);
                        ImageUtils.save(save_bitmap,filePath, Bitmap.CompressFormat.PNG);
                        // Same hand-off as the WeChat branch, but message 1003 shares to WeChat
                        // Moments.
                        share_url = filePath.getAbsolutePath();
                        mHandler.sendMessage(mHandler.obtainMessage(1003));
                    } catch (Exception e){
                        e.printStackTrace();
                        mHandler.post(() -> onError("异常，请稍后再试！"));
                    }
                }).start();
                break;
        }
    }

    /**
     * 重绘视图并获取视图内容
     * @param view 要获取的视图
     * @param width 宽度
     * @param height 高度
     */
    private void layoutView(View view, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, width, height);
        // EXACTLY specs force the measured size to the given width and height, regardless of what
        // the layout asks for.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        //指定对View的测量值
        view.measure(measuredWidth, measuredHeight);
        // A second layout with the measured size places the children, which the first layout call
        // alone does not do because nothing was measured yet.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    }
    /**
     * 显示二维码
     */
    @Override
    public void onInfoSuccess(@NotNull String result) {
        // A successful response also ends the progress dialog shown in onInit.
        if (dialog.isShowing())
            dialog.dismiss();
        Gson mGson = new Gson();
        // A malformed response makes Gson throw here, and nothing in this method catches it.
        bean = mGson.fromJson(result,InviteFriendsBean.class);
        Bitmap bitmap = QRbuilder.createQrCode(bean.getData().getUrl(), 100, 100);
        ErWeiMa_iv.setImageBitmap(bitmap);
    }

    @Override
    public void onError(@NotNull String e) {
        // Every error path, including failed poster rendering, goes through here, so the dialog is
        // always closed before the toast.
        if (dialog.isShowing())
            dialog.dismiss();
        ToastUtils.showShortToast(this,e);
    }

    /**
     * Formats milliseconds as hh:mm:ss. Despite its name, ms holds whole seconds. Example:
     * 3,725,000 gives ms = 3725, min = 62, hour = 1, min2 = 2, sencond = 5, giving "01:02:05".
     */
    public  String formatTime(long ms_countTime){
        long ms = ms_countTime / 1000;
        long min = ms / 60;
        int hour = (int) (min / 60);
        int min2 = (int) (min % 60);
        int sencond = (int) (ms % 60);
        String time = "";
        // Each part below 10 gets a leading zero. Hours are not wrapped at 24, so 100 hours prints
        // as "100:00:00".
        if(hour<10){
            if(min2 < 10){
                if (sencond < 10)
                    time = "0" + hour + ":0" + min2 + ":0" + sencond;
                else
                    time = "0" + hour + ":0" + min2 + ":" + sencond;
            } else {
                if (sencond < 10)
                    time = "0" + hour + ":" + min2 + ":0" + sencond;
                else
                    time = "0" + hour + ":" + min2 + ":" + sencond;
            }
        } else {
            if(min2 < 10){
                if (sencond < 10)
                    time = hour + ":0" + min2 + ":0" + sencond;
                else
                    time = hour + ":0" + min2 + ":" + sencond;
            } else {
                if (sencond < 10)
                    time = hour + ":" + min2 + ":0" + sencond;
                else
                    time = hour + ":" + min2 + ":" + sencond;
            }
        }
        return  time;
    }

}
