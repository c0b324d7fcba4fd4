// Stand-in for com.lcodecore.tkrefreshlayout.header.SinaRefreshView (TwinklingRefreshLayout 1.0.7, not served):
// the default header, an arrow and a hint that turn into a spinner while refreshing.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-to-refresh header: a hint ("Pull down to refresh", "Release to refresh", "Loading…") with a
 * spinner shown while refreshing.
 */
public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final TextView hintView;
    private final ProgressBar progressBar;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    /**
     * No arrow is shown or turned here. The library's header rotates an arrow as the pull passes
     * the header height and shows its own loading animation, while this header only swaps the hint
     * text and shows a plain ProgressBar.
     */
    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setPadding(size / 2, 0, 0, 0);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void setTextColor(int color) {
        hintView.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        hintView.setText(fraction < 1f ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }
}
