/*
 * Shows a three-page swipeable introduction. Each page is inflated from its layout, given a
 * full-page background image and handed to a pager adapter. Only the last page has an enter
 * button. Tapping it stores the "first_open" flag through SpUtils and closes the screen, while
 * Back goes through AppManager's AppExit.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NormalPagerAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.AppManager;
import com.landatix.hongbaotaoke.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Pages in display order; initData fills this list before initAdapter reads it, so onInit must
     * call them in that order.
     */
    List<View> views;

    NormalPagerAdapter adapter;

    ViewPager vp;


    ImageView imageView_3;

    /**
     * One layout per guide page; each index here selects the background chosen in initData, and
     * the last index gets the enter button.
     */
    private final static int[] pics_red_envelope = {R.layout.guid_view1,R.layout.guid_view2,R.layout.guid_view3};

    @Override
    protected void onInit() {
        vp = findViewById(R.id.normalviewpager);
        // On Android 6.0 (M) and up the status bar turns transparent and the content is laid out
        // behind it, so the background images reach the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        initData();
        initAdapter();
    }

    private void initData() {
        views = new ArrayList<View>();
        for (int i=0;i< pics_red_envelope.length;i++){
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied at this point.
            View view = LayoutInflater.from(GuideActivity.this).inflate(pics_red_envelope[i],null);
            // The background is chosen by position: 0 uses guide1, 1 uses guide2, and any other
            // index falls to guide3, so a fourth layout would also need a guide3 view.
            if(i == 0){
               view.findViewById(R.id.guide1).setBackgroundResource(R.mipmap.yindaoye1);
            }else if(i == 1){
                view.findViewById(R.id.guide2).setBackgroundResource(R.mipmap.yindaoye2);
            }else{
               view.findViewById(R.id.guide3).setBackgroundResource(R.mipmap.yindaoye3);
            }
            // With three layouts only i == 2 matches, so only the final page gets a click
            // listener.
            if(i== pics_red_envelope.length-1){
                TextView enterButton =  view.findViewById(R.id.btn_guide);
                enterButton.setTag("enter");
                enterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterSplashActivity();
                    }
                });
            }
            views.add(view);
        }
    }


    private void initAdapter() {
        adapter = new NormalPagerAdapter(GuideActivity.this,views);
        vp.setAdapter(adapter);
        // This listener only logs the scroll offset and the selected position; it does not affect
        // paging.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("tag", "this is offset--->" + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("position", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Records the flag and finishes; no other activity is started from here.
     */
    private void enterSplashActivity() {
        SpUtils.putBoolean(this, "first_open", true);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // For Back, AppExit runs first and the event is still passed to the default handling; both
        // branches return the super result.
        if(keyCode==KeyEvent.KEYCODE_BACK )
        {
            AppManager.getAppManager().AppExit(GuideActivity.this);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_guide;
    }
}
