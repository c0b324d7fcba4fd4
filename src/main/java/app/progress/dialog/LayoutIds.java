/*
 * Gathers layout resource ids from the generated R class of com.dradanor.silvercrest under their
 * resource names, so classes in this package can name layouts without importing that R. Each field
 * holds exactly its R.layout value, so renaming or removing a layout file breaks the matching line
 * at build time.
 */
package app.progress.dialog;

import com.dradanor.silvercrest.R;

public final class LayoutIds {
    public static final int dialog_test = R.layout.dialog_test;
    public static final int mn_progress_bar_dialog_layout = R.layout.mn_progress_bar_dialog_layout;
    /**
     * MProgressDialog.createDialog inflates this layout as the dialog's root view. It must contain
     * dialog_window_background and dialog_view_bg as RelativeLayouts, progress_wheel as an
     * MProgressWheel and tv_show as a TextView, or the casts and calls there fail.
     */
    public static final int mn_progress_dialog_layout = R.layout.mn_progress_dialog_layout;
    public static final int mn_status_dialog_layout = R.layout.mn_status_dialog_layout;
    public static final int mn_toast_layout = R.layout.mn_toast_layout;
    public static final int notification_action = R.layout.notification_action;
    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
    public static final int notification_media_action = R.layout.notification_media_action;
    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
    public static final int notification_template_big_media = R.layout.notification_template_big_media;
    public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
    public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
    public static final int notification_template_media = R.layout.notification_template_media;
    public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = R.layout.notification_template_part_time;
}
