// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (1.0.7, not served): pull-down to
// refresh around one scrolling child, with the setters and calls the app makes.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child. Pulling down while the child is at its top moves it down with the
 * header shown above; releasing past the header height starts a refresh (listener.onRefresh),
 * which finishRefreshing closes again (listener.onFinishRefresh).
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private float maxHeadHeight;
    private float headHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        maxHeadHeight = 120 * density;
        headHeight = 80 * density;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP);
        addView(view, 0, lp);
        view.setVisibility(INVISIBLE);
        header.reset();
    }

    /** The furthest the header can be pulled, in dp. */
    public void setMaxHeadHeight(float maxHeightDp) {
        maxHeadHeight = maxHeightDp * getResources().getDisplayMetrics().density;
    }

    /** Bottom overscroll is not drawn by this stand-in, so the value is only accepted. */
    public void setOverScrollBottomShow(boolean show) {
    }

    /** Load-more is not offered by this stand-in, so the value is only accepted. */
    public void setEnableLoadmore(boolean enable) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** Opens the header and refreshes as if the user had pulled. */
    public void startRefresh() {
        // The header jumps straight to its open height before onRefresh, with none of the
        // library's scrolling animation.
        post(new Runnable() {
            @Override
            public void run() {
                moveContent(headHeight);
                beginRefresh();
            }
        });
    }

    /** Closes the header after a refresh. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    closeHeader();
                }
            });
        } else {
            closeHeader();
        }
    }

    private void closeHeader() {
        moveContent(0);
        if (headerView != null) {
            headerView.reset();
            headerView.getView().setVisibility(INVISIBLE);
        }
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    private void beginRefresh() {
        refreshing = true;
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Offsets are applied at once through translationY, so the content and header never animate
     * between positions as they do in the library.
     */
    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            headerView.getView().setTranslationY(offset - headHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return super.onTouchEvent(ev);
        }
        float offset = Math.max(0, Math.min(maxHeadHeight, (ev.getY() - downY) * DRAG_RATE));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                if (headerView != null) {
                    headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (headerView != null) {
                    headerView.onPullReleasing(offset / headHeight, maxHeadHeight, headHeight);
                }
                // Releasing past the header height snaps the content to exactly that height and
                // refreshes at once, and a shorter pull snaps closed, both without the library's
                // spring-back animation.
                if (offset >= headHeight) {
                    moveContent(headHeight);
                    beginRefresh();
                } else {
                    closeHeader();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
