/*
 * A full-screen pager over the photo paths or URLs passed in the intent, with a "position/total"
 * label kept in step with the current page. Each page is a new ImageView loaded through GlideUtil.
 * The pager removes the view again when it drops that page, and tapping any image finishes the
 * activity.
 */
package com.landatix.hongbaotaoke.photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.photo.intent.PhotoPreviewIntent;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.ArrayList;

/** Swipes through the photos (paths or URLs) of a PhotoPreviewIntent; tap a photo to close. */
public class PhotoPreviewActivity extends BaseActivity {
    private ArrayList<String> photos;
    private TextView tv_index;

    @Override
    protected int onGetResId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onInit() {
        photos = getIntent().getStringArrayListExtra(PhotoPreviewIntent.EXTRA_PHOTOS);
        // A missing extra becomes an empty list, so the adapter and the label still work: zero
        // pages and "1/0".
        if (photos == null) {
            photos = new ArrayList<>();
        }
        tv_index = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.vp_photos);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is the ImageView that instantiateItem returns, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(v -> finish());
                GlideUtil.setGlide(PhotoPreviewActivity.this, photos.get(position), image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here keeps only the pages the pager still holds attached to
                // the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Setting the label directly covers the cases where the pager reports no page change, such
        // as starting at item 0. For example, position 2 of 5 photos shows "3/5".
        int current = getIntent().getIntExtra(PhotoPreviewIntent.EXTRA_CURRENT_ITEM, 0);
        pager.setCurrentItem(current);
        showIndex(current);
    }

    private void showIndex(int position) {
        // Positions start at 0, so one is added for display.
        tv_index.setText((position + 1) + "/" + photos.size());
    }
}
