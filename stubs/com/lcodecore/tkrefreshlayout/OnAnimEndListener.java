// Stand-in for com.lcodecore.tkrefreshlayout.OnAnimEndListener (TwinklingRefreshLayout, not served).
package com.lcodecore.tkrefreshlayout;

/**
 * Told when the header's finishing animation is over.
 */
public interface OnAnimEndListener {
    void onAnimEnd();
}
