package com.landatix.hongbaotaoke.photo.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Opens the photo preview screen on a list of image paths/URLs at a given position. */
public class PhotoPreviewIntent extends Intent {
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";

    public PhotoPreviewIntent(Context context) {
        setClassName(context, "com.landatix.hongbaotaoke.photo.PhotoPreviewActivity");
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(EXTRA_PHOTOS, paths);
    }

    public void setCurrentItem(int position) {
        putExtra(EXTRA_CURRENT_ITEM, position);
    }
}
