/** Stand-in for the local share module (com.xu.my_library), written from this app's calls; not the real library. */
package com.xu.my_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Shares local image files through the system share sheet, straight to WeChat when it is installed. */
public class ShareManager {
    private static final String WECHAT = "com.tencent.mm";
    private static final String WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENT = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    /** flag 0 shares to a WeChat friend, otherwise to Moments; platform "wchat" targets WeChat. */
    public void setShareImage(int flag, List<String> imagePaths, String text, String platform) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : imagePaths) uris.add(Uri.fromFile(new File(path)));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .putExtra(Intent.EXTRA_TEXT, text);
        share(intent, "wchat".equals(platform) ? (flag == 0 ? WECHAT_FRIEND : WECHAT_MOMENT) : null);
    }

    public void shareWechatMoment(String imagePath) {
        share(new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath))), WECHAT_MOMENT);
    }

    private void share(Intent intent, String wechatActivity) {
        if (Build.VERSION.SDK_INT >= 24) {
            // file:// streams, as the WeChat share screens expect
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        if (wechatActivity != null) {
            intent.setClassName(WECHAT, wechatActivity);
            if (intent.resolveActivity(context.getPackageManager()) == null) intent.setComponent(null);
        }
        if (intent.getComponent() == null) intent = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
