/*
 * Gathers view ids from the generated R class of com.dradanor.silvercrest under their resource
 * names, each field holding exactly its R.id value. Ids are shared across layouts, so one constant
 * finds its view in any inflated layout that declares that id. MProgressDialog uses four of them
 * to look up the parts of its layout.
 */
package app.progress.dialog;

import com.dradanor.silvercrest.R;

public final class ViewIds {
    public static final int action0 = R.id.action0;
    public static final int action_container = R.id.action_container;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int async = R.id.async;
    public static final int blocking = R.id.blocking;
    public static final int cancel_action = R.id.cancel_action;
    public static final int chronometer = R.id.chronometer;
    public static final int circularProgressBar = R.id.circularProgressBar;
    /**
     * createDialog looks this up as a RelativeLayout and gives it the rounded, bordered background
     * drawable. dialog_view_bg_toast below is a separate id.
     */
    public static final int dialog_view_bg = R.id.dialog_view_bg;
    public static final int dialog_view_bg_toast = R.id.dialog_view_bg_toast;
    /**
     * Full-window RelativeLayout whose colour comes from config.gravity. Its click listener
     * dismisses the dialog when the options allow cancelling.
     */
    public static final int dialog_window_background = R.id.dialog_window_background;
    public static final int bottom = R.id.bottom;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int forever = R.id.forever;
    public static final int horizontalProgressBar = R.id.horizontalProgressBar;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int imageStatus = R.id.imageStatus;
    public static final int info = R.id.info;
    public static final int italic = R.id.italic;
    public static final int ivLeftShow = R.id.ivLeftShow;
    public static final int iv_close = R.id.iv_close;
    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int media_actions = R.id.media_actions;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    /**
     * Must be an MProgressWheel in the inflated layout; createDialog casts it and starts it
     * spinning at once.
     */
    public static final int progress_wheel = R.id.progress_wheel;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int start = R.id.start;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int toastBackgroundView = R.id.toastBackgroundView;
    public static final int top = R.id.top;
    /**
     * tvShow and tv_show are different ids. The progress dialog looks up its message view through
     * tv_show.
     */
    public static final int tvShow = R.id.tvShow;
    public static final int tvShowToast = R.id.tvShowToast;
    public static final int tv_show = R.id.tv_show;
}
