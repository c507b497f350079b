/** Stand-in for XBanner 1.x (com.stx.xhb.xbanner), written from this app's calls; not the real library. */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private static final int DELAY = 5000;
    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private List<? extends BaseBannerInfo> data = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private boolean autoPlay = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // From the last page this jumps back to the first with a backwards slide, whereas
                // the library keeps looping forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<? extends BaseBannerInfo> models) {
        setBannerData(0, models);
    }

    public void setBannerData(@LayoutRes int layoutResId, List<? extends BaseBannerInfo> models) {
        data = models;
        pages.clear();
        for (int i = 0; i < models.size(); i++) {
            View page;
            if (layoutResId == 0) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = imageView;
            } else {
                page = LayoutInflater.from(getContext()).inflate(layoutResId, pager, false);
            }
            final int position = i;
            page.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(this, data.get(position), v, position);
            });
            pages.add(page);
            bind(i);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        schedule();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < pages.size(); i++) bind(i);
    }

    private void bind(int position) {
        if (adapter != null) adapter.loadBanner(this, data.get(position), pages.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Only {@link Transformer#Default} exists here: the plain slide. */
    public void setPageTransformer(Transformer transformer) {
        // The argument is ignored and no transformer is set, whereas the library applies the
        // chosen page animation.
        pager.setPageTransformer(false, null);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        autoPlay = autoPlayAble;
        schedule();
    }

    /** Shows the edges of the neighbouring pages. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        int margin = clipChildrenMode ? (int) (30 * getResources().getDisplayMetrics().density) : 0;
        setClipChildren(!clipChildrenMode);
        pager.setClipChildren(!clipChildrenMode);
        LayoutParams lp = (LayoutParams) pager.getLayoutParams();
        lp.leftMargin = lp.rightMargin = margin;
        pager.setLayoutParams(lp);
        pager.setPageMargin(margin / 3);
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoPlay && pages.size() > 1) postDelayed(next, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
