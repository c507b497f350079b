/** Plain stand-in for MobSDK ShareSDK, written from this app's calls; not the real SDK. */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/** Hands the share to Android's chooser (ACTION_SEND); the chosen platform is not enforced. */
public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setPlatform(String platform) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String link : new String[]{url, imageUrl}) {
            if (link != null && !link.isEmpty()) body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        String image = localImage(context.getContentResolver());
        if (image != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Puts a bitmap or file image in the media store so that other apps can read it; returns its content uri. */
    private String localImage(ContentResolver resolver) {
        try {
            if (imageData != null) return MediaStore.Images.Media.insertImage(resolver, imageData, title, null);
            if (imagePath != null) return MediaStore.Images.Media.insertImage(resolver, imagePath, title, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
