// Stand-in for android.support.v4.widget.ScrollerCompat (com.android.support:support-v4, which
// hellocharts 1.5.8 is built against; the pom leaves it out in favour of AndroidX). Only the members
// hellocharts calls, on an OverScroller.
package android.support.v4.widget;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Fling scroller used by hellocharts' chart scrolling.
 */
public final class ScrollerCompat {
    private final OverScroller scroller;

    private ScrollerCompat(Context context) {
        scroller = new OverScroller(context);
    }

    public static ScrollerCompat create(Context context) {
        return new ScrollerCompat(context);
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }
}
