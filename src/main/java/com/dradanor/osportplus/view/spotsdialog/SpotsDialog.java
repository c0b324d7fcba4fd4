package com.dradanor.osportplus.view.spotsdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Busy dialog: a spinning progress indicator with an optional title line. It can be dismissed from
 * any thread, since Dialog.dismiss posts to the dialog's own thread.
 */
public class SpotsDialog extends Dialog {
    private final TextView titleView;

    public SpotsDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        setContentView(layout);
        setCancelable(false);
    }

    public void setCustomTitle(String title) {
        titleView.setText(title);
    }
}
