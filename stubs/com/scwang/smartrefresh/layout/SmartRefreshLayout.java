/** Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written from this app's calls; not the real library. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/** Pull down past the header height to refresh, pull up at the end of the content to load more. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int trigger = DensityUtil.dp2px(60);
    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData, autoLoadMore = true;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = replace(this.header, (View) header, Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        this.footer = replace(this.footer, (View) footer, Gravity.BOTTOM);
        return this;
    }

    private View replace(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, gravity));
        return view;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) loading = false;
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return later(delayed, () -> {
            refreshing = false;
            settle();
        });
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        // success is never read, so a failed load ends like a successful one, unlike the library,
        // which shows the failure in the footer.
        return later(delayed, () -> {
            loading = false;
            if (noMoreData) this.noMoreData = true;
            settle();
        });
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private RefreshLayout later(int delayed, Runnable r) {
        if (delayed > 0) postDelayed(r, delayed);
        else r.run();
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        float dy = (e.getY() - downY) / 2;
        boolean idle = !refreshing && !loading;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && idle && Math.abs(dy) * 2 > touchSlop) {
                    View c = content();
                    if (dy > 0 && refreshListener != null && !canScroll(c, -1)) pull = 1;
                    else if (dy < 0 && loadMoreListener != null && !noMoreData && !canScroll(c, 1)) pull = -1;
                    // With auto load-more on, loading starts as soon as an upward drag at the end
                    // of the content passes the touch slop; the library instead starts it when the
                    // content scrolls to its end, with no drag needed.
                    if (pull < 0 && autoLoadMore) start(-1);
                }
                if (pull != 0 && !refreshing && !loading) offset(pull > 0 ? Math.max(0, dy) : Math.min(0, dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0 && idle) {
                    if (Math.abs(dy) >= trigger) start(pull);
                    else offset(0);
                }
                pull = 0;
                break;
        }
        return pull != 0;
    }

    private void start(int direction) {
        offset(direction * trigger);
        if (direction > 0) {
            refreshing = true;
            noMoreData = false;
            refreshListener.onRefresh(this);
        } else {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    private void settle() {
        if (!refreshing && !loading) offset(0);
    }

    private void offset(float y) {
        View c = content();
        if (c != null) c.setTranslationY(y);
        if (header != null) header.setVisibility(y > 0 ? VISIBLE : GONE);
        if (footer != null) footer.setVisibility(y < 0 ? VISIBLE : GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) return v;
        }
        return null;
    }

    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (canScroll(g.getChildAt(i), direction)) return true;
        }
        return false;
    }
}
