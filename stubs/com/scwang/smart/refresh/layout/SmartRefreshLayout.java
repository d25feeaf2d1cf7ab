// Stand-in for com.scwang.smart.refresh.layout.SmartRefreshLayout (Central's 2.x build needs the old Android Support Library): pull down to refresh, pull up to load more, with state and listeners.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How long the finished state shows before the layout is back to None, in ms. */
    private static final int FINISH_DURATION = 500;
    /** How far a pull must go before letting go starts a refresh or a load, in dp. */
    private static final int TRIGGER_DP = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;
    private View header;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
        header = new ClassicsHeader(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header given in the layout takes the place of the default one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child instanceof RefreshHeader) {
                removeView(header);
                header = child;
                break;
            }
        }
        header.bringToFront();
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
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Shows the refreshing state and then calls the refresh listener; false when the layout is busy. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        handler.post(this::notifyRefresh);
        return true;
    }

    /** Shows the refreshing state without calling the listener; false when the layout is busy. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        return true;
    }

    /** Ends the refresh after the delay (ms); more data may be loaded again. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            if (state == RefreshState.Refreshing) {
                noMoreData = false;
                setState(RefreshState.RefreshFinish);
                handler.postDelayed(() -> {
                    if (state == RefreshState.RefreshFinish) {
                        setState(RefreshState.None);
                    }
                }, FINISH_DURATION);
            }
        }, delayed);
        return this;
    }

    /** Ends the load after the delay (ms). */
    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.None);
            }
        }, delayed);
        return this;
    }

    /** Ends the load now; pulling up loads nothing more until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == RefreshState.None) {
                    startPull(dy);
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                    setState(dy >= triggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                    setState(-dy >= triggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.Refreshing);
                    notifyRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.Loading);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts a pull down where the content is at its top, or up where it is at its end and more may load. */
    private boolean startPull(float dy) {
        if (state != RefreshState.None) {
            return false;
        }
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            setState(RefreshState.PullDownToRefresh);
            return true;
        }
        if (-dy > touchSlop && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
            setState(RefreshState.PullUpToLoad);
            return true;
        }
        return false;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void notifyRefresh() {
        if (state == RefreshState.Refreshing && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).onStateChanged(this, oldState, newState);
        }
    }
}
