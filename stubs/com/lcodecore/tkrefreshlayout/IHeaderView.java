// Stand-in for com.lcodecore.tkrefreshlayout.IHeaderView (TwinklingRefreshLayout, not served).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * A pull-to-refresh header: the layout calls it as the user pulls, releases and while refreshing.
 */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
