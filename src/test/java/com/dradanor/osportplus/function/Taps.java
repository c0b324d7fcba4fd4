package com.dradanor.osportplus.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * Test helper: taps a view as a user does. ButterKnife's click listeners ignore taps until the main
 * looper has run the re-enable task the last tap posted; a test that ended before that leaves every
 * later ButterKnife tap ignored, so the switch is put back first and the looper is run after.
 */
public final class Taps {
    private Taps() {
    }

    public static void tap(View view) {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out whole and taps the row at position. */
    public static void row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
