// Small replacement for SmartRefreshLayout 1.x: pull down to refresh, pull up to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer is drawn and the content does not follow the finger, unlike the library,
 * which animates both.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, FINISHING = 2, LOADING = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Unless busy, calls the listener set by then on the next main-looper turn. */
    public boolean autoRefresh() {
        if (state != IDLE) return false;
        state = REFRESHING;
        main.post(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
            else finishRefresh();
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    /** The header closes after delayed ms plus 300 ms; no refresh starts until then. */
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        if (state == REFRESHING) {
            state = FINISHING;
            main.postDelayed(() -> state = IDLE, delayed + 300);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (state == LOADING) state = IDLE;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_UP) return true;
        int pull = pull(ev.getY() - downY);
        if (pull == REFRESHING) autoRefresh();
        if (pull == LOADING && loadMoreListener != null) {
            state = LOADING;
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    /** REFRESHING for a pull of 48 dp down at the child's top, LOADING for one up at its bottom, else IDLE. */
    private int pull(float dy) {
        View child = getChildAt(0);
        if (state != IDLE || child == null || Math.abs(dy) < 48 * getResources().getDisplayMetrics().density) return IDLE;
        if (dy > 0 && !child.canScrollVertically(-1)) return REFRESHING;
        return dy < 0 && enableLoadMore && !child.canScrollVertically(1) ? LOADING : IDLE;
    }
}
