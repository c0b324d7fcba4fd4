/*
 * Shows a pull-to-refresh header whose look the refresh container drives through the IHeaderView
 * callbacks. While the user drags, onPullingDown and onPullReleasing rotate the arrow in step with
 * the pull and switch the hint text. startAnim swaps the arrow for a frame animation once loading
 * begins, and reset returns to the idle state.
 */
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class TimeLoadingView extends FrameLayout implements IHeaderView {

    private ImageView arrowView;
    private ImageView loadingView;
    private TextView hintView;
    private TextView timeView;
    private TextView lastUpdateView;

    public TimeLoadingView(Context context) {
        this(context, null);
    }

    public TimeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * With a null root, the layout root's own layout_ attributes are not applied, and addView
     * gives it the FrameLayout's default params. Every callback relies on these ids being present
     * in the layout.
     */
    private void initViews() {
        View view = View.inflate(getContext(), R.layout.view_refresh_header, null);
        RelativeLayout headerContainer = (RelativeLayout) view.findViewById(R.id.pull_to_refresh_header_content);
        arrowView = (ImageView) view.findViewById(R.id.pull_to_refresh_header_arrow);
        hintView = (TextView) view.findViewById(R.id.pull_to_refresh_header_hint_textview);
        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        timeView = (TextView) view.findViewById(R.id.pull_to_refresh_header_time);
        lastUpdateView = (TextView) view.findViewById(R.id.pull_to_refresh_last_update_time_text);

        addView(view);
    }

    @Override
    public void startAnim(float headHeight, float extendHeight) {
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
        loadingView.setVisibility(VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
        // The layout must give iv_loading an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable  animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Nothing changes at fraction 1 or above, so the arrow keeps its last angle and the hint
        // keeps its last text.
        if (fraction < 1f) {
            hintView.setText(R.string.pull_to_refresh_header_hint_normal);
            // For example, fraction 0.5, headHeight 60 and maxHeadHeight 120 give 0.5 * 60 / 120 *
            // 180 = 45 degrees.
            arrowView.setRotation(fraction * headHeight / maxHeadHeight * 180);
            // The arrow comes back only when it is GONE, and an INVISIBLE arrow is left as it is.
            if (arrowView.getVisibility() == GONE) {
                arrowView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animation) {
        // There is no closing animation: the listener is told at once that the header is done.
        animation.onAnimEnd();
    }

    @Override
    public void onPullReleasing(float moveFraction, float maxHeadHeight, float headHeight) {
        // A moveFraction of exactly 1 matches neither branch and keeps the current hint.
        if (moveFraction < 1f) {
            hintView.setText(R.string.pull_to_refresh_header_hint_normal);
        }
        if (moveFraction > 1f) {
            hintView.setText(R.string.pull_to_refresh_header_hint_ready);
        }
        arrowView.setRotation(moveFraction * headHeight / maxHeadHeight * 180);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {
        arrowView.clearAnimation();
        arrowView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        hintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    public void setLastUpdatedLabel(String time) {
        // A null or empty time hides only the label, and timeView still receives the text.
        lastUpdateView.setVisibility(TextUtils.isEmpty(time) ? View.INVISIBLE : View.VISIBLE);
        timeView.setText(time);
    }

}
