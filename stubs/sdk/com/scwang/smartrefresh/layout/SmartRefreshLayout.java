// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served by any registry
// here). A plain FrameLayout written for this app, not the served v2 kernel: it hosts the content
// child from the layout, keeps a header above it and a footer below it (from the static default
// creators, else ClassicsHeader/ClassicsFooter), and when the content cannot scroll further a
// pull down / pull up drags all three; released past the header/footer height it calls
// onRefresh/onLoadMore, and finishRefresh/finishLoadMore slide it back. A direction without a
// listener, or disabled with setEnableRefresh/setEnableLoadMore(false), does not pull.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final long FINISH_DELAY_MS = 300;
    private static final long ANIM_MS = 250;

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    /** None, Refreshing, Loading, RefreshFinish or LoadFinish; pull states go to header/footer only. */
    private RefreshState state = RefreshState.None;

    private final int touchSlop;
    private float downY;
    private int dragDirection; // 1 = pulling down (refresh), -1 = pulling up (load more), 0 = none
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.RefreshFinish;
            header().onStateChanged(RefreshState.RefreshFinish);
            postDelayed(this::collapse, FINISH_DELAY_MS);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.LoadFinish;
            footer().onStateChanged(noMoreData ? RefreshState.NoMoreData : RefreshState.LoadFinish);
            postDelayed(this::collapse, FINISH_DELAY_MS);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        footer().onStateChanged(RefreshState.NoMoreData);
        return finishLoadMore();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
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

    // ---- children ----

    private RefreshHeader header() {
        if (header == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RefreshHeader) {
                    header = (RefreshHeader) getChildAt(i);
                    return header;
                }
            }
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : null;
            if (header == null) {
                header = new ClassicsHeader(getContext());
            }
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return header;
    }

    private RefreshFooter footer() {
        if (footer == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RefreshFooter) {
                    footer = (RefreshFooter) getChildAt(i);
                    return footer;
                }
            }
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : null;
            if (footer == null) {
                footer = new ClassicsFooter(getContext());
            }
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return footer;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)
                    && (header == null || child != header.getView())
                    && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header();
        footer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        header();
        footer();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (header != null) {
            View h = header.getView();
            h.layout(0, -h.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            View f = footer.getView();
            f.layout(0, height, width, height + f.getMeasuredHeight());
        }
    }

    // ---- dragging ----

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    private int startDirection(float dy) {
        if (state != RefreshState.None || !isEnabled()) {
            return 0;
        }
        View c = content();
        if (dy > touchSlop && canRefresh() && (c == null || !c.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && canLoadMore() && (c == null || !c.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    /**
     * A pull can start only here, from touch events this layout intercepts. Unlike the library,
     * which also pulls from a nested-scrolling child's overscroll, this stub takes no nested
     * scrolling. A pull begins once a move passes the touch slop while the content cannot scroll
     * further that way.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = startDirection(ev.getY() - downY);
                    if (dragDirection != 0) {
                        downY = ev.getY();
                    }
                }
                return dragDirection != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return state == RefreshState.None && (canRefresh() || canLoadMore());
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = startDirection(ev.getY() - downY);
                    if (dragDirection != 0) {
                        downY = ev.getY();
                    }
                    return true;
                }
                drag(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void drag(float dy) {
        // The pull follows the finger linearly at half speed, capped at 2.5 times the taller of
        // the header and footer, unlike the library's damped curve. For example, with a 60 px
        // header and a 60 px footer, a 100 px finger move gives a 50 px offset and
        // PullDownToRefresh. A 120 px move gives 60 px and ReleaseToRefresh. Any move of 300 px or
        // more stops at 150 px.
        float max = 2.5f * Math.max(headerHeight(), footerHeight());
        if (dragDirection > 0) {
            moveTo(Math.min(max, Math.max(0f, dy) * DRAG_RATE));
            header().onStateChanged(offset >= headerHeight()
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            moveTo(Math.max(-max, Math.min(0f, dy) * DRAG_RATE));
            footer().onStateChanged(noMoreData ? RefreshState.NoMoreData
                    : -offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (dragDirection > 0 && offset >= headerHeight()) {
            state = RefreshState.Refreshing;
            noMoreData = false;
            footer().onStateChanged(RefreshState.None);
            header().onStateChanged(RefreshState.Refreshing);
            animateTo(headerHeight(), null);
            refreshListener.onRefresh(this);
        } else if (dragDirection < 0 && !noMoreData && -offset >= footerHeight()) {
            state = RefreshState.Loading;
            footer().onStateChanged(RefreshState.Loading);
            animateTo(-footerHeight(), null);
            loadMoreListener.onLoadMore(this);
        } else {
            collapse();
        }
    }

    private void collapse() {
        animateTo(0f, () -> {
            state = RefreshState.None;
            header().onStateChanged(RefreshState.None);
            footer().onStateChanged(noMoreData ? RefreshState.NoMoreData : RefreshState.None);
        });
    }

    private float headerHeight() {
        int h = header().getView().getHeight();
        return h > 0 ? h : dp(60);
    }

    private float footerHeight() {
        int h = footer().getView().getHeight();
        return h > 0 ? h : dp(60);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void moveTo(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateTo(float target, Runnable end) {
        ValueAnimator old = animator;
        final ValueAnimator anim = ValueAnimator.ofFloat(offset, target);
        animator = anim;
        if (old != null) {
            old.cancel();
        }
        anim.setDuration(ANIM_MS);
        anim.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == anim) {
                    animator = null;
                    moveTo(target);
                    if (end != null) {
                        end.run();
                    }
                }
            }
        });
        anim.start();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setTranslationY(offset);
    }
}
