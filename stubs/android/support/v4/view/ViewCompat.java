// Stand-in for android.support.v4.view.ViewCompat (com.android.support:support-v4, which hellocharts
// 1.5.8 is built against; the pom leaves it out in favour of AndroidX). Only the member hellocharts calls.
package android.support.v4.view;

import android.view.View;

/**
 * View helpers used by hellocharts.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
