/*
 * Gathers style resource ids from the generated R class of com.dradanor.silvercrest, each field
 * holding exactly its R.style value. This lets the package refer to themes and text styles without
 * importing that R.
 */
package app.progress.dialog;

import com.dradanor.silvercrest.R;

public final class StyleIds {
    /**
     * Every progress dialog built in MProgressDialog.createDialog is created with this theme, so
     * changing it changes the look of all of them.
     */
    public static final int MNCustomDialog = R.style.MNCustomDialog;
    /**
     * R turns the dots of style names into underscores, so this field refers to the style
     * TextAppearance.Compat.Notification; the entries below follow the same rule.
     */
    public static final int TextAppearance_Compat_Notification = R.style.TextAppearance_Compat_Notification;
    public static final int TextAppearance_Compat_Notification_Info = R.style.TextAppearance_Compat_Notification_Info;
    public static final int TextAppearance_Compat_Notification_Info_Media = R.style.TextAppearance_Compat_Notification_Info_Media;
    public static final int TextAppearance_Compat_Notification_Line2 = R.style.TextAppearance_Compat_Notification_Line2;
    public static final int TextAppearance_Compat_Notification_Line2_Media = R.style.TextAppearance_Compat_Notification_Line2_Media;
    public static final int TextAppearance_Compat_Notification_Media = R.style.TextAppearance_Compat_Notification_Media;
    public static final int TextAppearance_Compat_Notification_Time = R.style.TextAppearance_Compat_Notification_Time;
    public static final int TextAppearance_Compat_Notification_Time_Media = R.style.TextAppearance_Compat_Notification_Time_Media;
    public static final int TextAppearance_Compat_Notification_Title = R.style.TextAppearance_Compat_Notification_Title;
    public static final int TextAppearance_Compat_Notification_Title_Media = R.style.TextAppearance_Compat_Notification_Title_Media;
    public static final int Widget_Compat_NotificationActionContainer = R.style.Widget_Compat_NotificationActionContainer;
    public static final int Widget_Compat_NotificationActionText = R.style.Widget_Compat_NotificationActionText;
    public static final int Widget_Support_CoordinatorLayout = R.style.Widget_Support_CoordinatorLayout;
    public static final int animate_dialog = R.style.animate_dialog;
    public static final int animate_dialog_custom = R.style.animate_dialog_custom;
}
