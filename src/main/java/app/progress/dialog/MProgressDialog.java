/*
 * Shows one progress dialog at a time, kept in static fields. Each show call dismisses the current
 * dialog, stores the given or default SheetOptions, inflates mn_progress_dialog_layout into a new
 * Dialog and styles it from those options. It then sets or hides the message and shows the dialog.
 * dismiss notifies the options' dismiss listener and clears every static, so the next show starts
 * from nothing.
 */
package app.progress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maning.mndialoglibrary.view.MProgressWheel;

import ui.sheet.SheetOptions;
import ui.sheet.listener.DismissListener;
import app.progress.dialog.utils.DensityUtils;

public class MProgressDialog {

    private static SheetOptions config;
    private static Dialog dialog;
    //View
    private static RelativeLayout windowBackground;
    private static RelativeLayout dialogView;
    private static MProgressWheel progressWheel;
    private static TextView messageView;

    /**
     * 设置Dialog的样式
     */
    private static void applyStyle(Context context) {

        // Options fields are used as follows, whatever their names. maxHeight is taken as a window
        // animation style id and skipped when 0, gravity gives the window background colour and
        // overlayColor fills the card.
        if (config.maxHeight != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(config.maxHeight);
        }
        //点击空白处是否可以取消
        dialog.setCanceledOnTouchOutside(config.cancelable);

        //windowBackground背景
        windowBackground.setBackgroundColor(config.gravity);

        //内容背景
        GradientDrawable dialogGradientDrawable = new GradientDrawable();
        dialogGradientDrawable.setColor(config.overlayColor);
        // elevation, converted from dp, sets the border width and animationStyle its colour.
        // cornerRadius is likewise converted to pixels.
        dialogGradientDrawable.setStroke(DensityUtils.toPx(context, config.elevation), config.animationStyle);
        dialogGradientDrawable.setCornerRadius(DensityUtils.toPx(context, config.cornerRadius));
        dialogView.setBackground(dialogGradientDrawable);

        //进度条样式
        progressWheel.setBarColor(config.titleColor);
        // titleColor colours the bar and strokeWidth, in dp, sets its width. paddingTop colours
        // the rim, and paddingBottom sets the rim width as-is, without DensityUtils conversion.
        progressWheel.setBarWidth(DensityUtils.toPx(context, config.strokeWidth));
        progressWheel.setRimColor(config.paddingTop);
        progressWheel.setRimWidth(config.paddingBottom);

        //提示字体颜色
        messageView.setTextColor(config.buttonColor);

    }

    /**
     * Errors thrown while building the dialog are printed and swallowed, such as the
     * ClassCastException from a non-Activity context. Callers get no signal that nothing appeared.
     */
    public static void show(Context context, String message) {
        try {
            showWithConfig(context, message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWithConfig(Context context, String message, SheetOptions config) {
        if (config == null)
            config = new SheetOptions.Builder().getOptions();
        // dismiss runs before the new options are stored, so the old dialog's listener, read from
        // the still-current config, is the one notified. Swapping these two lines would call the
        // new listener instead.
        dismiss();
        MProgressDialog.config = config;
        createDialog(context);
        if (dialog == null || messageView == null)
            return;

        // A null or empty message hides the text view, leaving only the progress wheel.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        dialog.show();
    }

    /**
     * 取消Dialog
     */
    public static void dismiss() {
        // Only a showing dialog is dismissed. Otherwise nothing happens and no listener is called.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

            DismissListener dismissListener = config.dismissListener;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }

            //释放
            dialog = null;
            config = null;
            windowBackground = null;
            dialogView = null;
            progressWheel = null;
            messageView = null;
        }
    }

    /**
     * 创建默认居中Dialog
     *
     * @param context
     */
    private static void createDialog(Context context) {
        //Dialog顶层布局
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.mn_progress_dialog_layout, null);
        //Dialog
        dialog = new Dialog(context, StyleIds.MNCustomDialog);
        //设置点击返回键不能取消
        dialog.setCancelable(false);
        //设置点击外面不能取消
        dialog.setCanceledOnTouchOutside(false);
        //设置布局
        dialog.setContentView(rootView);

        //屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, or this cast throws. show and showAtBottom catch that
        // exception; the WithConfig variants don't.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //View
        windowBackground = (RelativeLayout) rootView.findViewById(ViewIds.dialog_window_background);
        dialogView = (RelativeLayout) rootView.findViewById(ViewIds.dialog_view_bg);
        progressWheel = (MProgressWheel) rootView.findViewById(ViewIds.progress_wheel);
        messageView = (TextView) rootView.findViewById(ViewIds.tv_show);
        progressWheel.spin();

        //设置样式
        applyStyle(context);

        //背景点击事件
        windowBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // config is checked because dismiss sets it to null. When cancelable is true, a
                // tap on the background area closes the dialog.
                if (config != null && config.cancelable)
                    dismiss();
            }
        });
    }


    /**
     * 显示底部位置的样式
     *
     * @param context
     * @param message
     */
    public static void showAtBottom(Context context, String message) {
        try {
            showAtBottomWithConfig(context, message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部显示，共用一个样式设置
     *
     * @param context
     * @param message
     * @param config
     */
    public static void showAtBottomWithConfig(Context context, String message, SheetOptions config) {
        // Follows the same sequence as showWithConfig. It also moves the window to the bottom edge
        // after the content is set and before it is shown.
        if (config == null)
            config = new SheetOptions.Builder().getOptions();

        dismiss();
        MProgressDialog.config = config;
        createDialog(context);
        if (dialog == null || messageView == null)
            return;

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        //设置显示位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public static boolean isShowing() {
        // Returns false both when no dialog was ever created and after dismiss has cleared it.
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }
}
