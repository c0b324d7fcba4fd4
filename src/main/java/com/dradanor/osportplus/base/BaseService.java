/*
 * Base service that provides a foreground notification, remote-shutter handling, and helpers for
 * writing fitness data and registering with EventBus. onCreate must run first, because it fills
 * the notification manager and context that buildNotification reads. The show methods build a
 * notification through buildNotification and start the service in the foreground under one fixed
 * id. handleRemoteCapture chooses between a local broadcast and launching CameraActivity,
 * depending on isCameraActivityOnTop. The recording helpers pass data to the StepDataWriter
 * singleton, mostly only when the user setting for sync is on.
 */
package com.dradanor.osportplus.base;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data.UserSettings;
import app.fitness.write.StepDataWriter;
import util.log.AppLog;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.main.StartActivity;
import com.dradanor.silvercrest.R;

import java.util.Date;
import java.util.List;

public class BaseService extends Service {
    /**
     * Filled in onCreate. buildNotification calls createNotificationChannel on it on Android O and
     * later.
     */
    protected NotificationManager notificationManager;
    /**
     * Taken from AppUtils.getContext in onCreate and used as the builder context in
     * buildNotification.
     */
    private Context appContext = null;

    /**
     * 相机界面在最上层
     */
    protected boolean isCameraActivityOnTop() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the front task is asked for. With no task returned the answer is false.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);
        ComponentName component = cinfo.topActivity;
        // The top activity's class name is compared with CameraActivity by full name, so a
        // subclass of CameraActivity would not count.
        if (component.getClassName().equals(CameraActivity.class.getName())) {
            return true;
        }
        return false;
    }

    public void showForegroundNotification(String s) {
        String notification_desc = AppUtils.getString(R.string.notification_running);
        Notification notification = buildNotification("", s);
        // Both show methods use R.string.app_name as the notification id, so calling either one
        // again replaces the current foreground notification instead of adding another.
        startForeground(R.string.app_name, notification);
    }

    public void showDefaultNotification() {
        Notification notification = buildNotification("", AppUtils.getString(R.string.notification_running));
        startForeground(R.string.app_name, notification);
    }

    protected void handleRemoteCapture() {
        AppLog.logMessage("remotelyPhotographed: 拍照");
        // If the camera screen is already in front it gets a local broadcast and takes the
        // picture. Otherwise the screen is opened first.
        if (isCameraActivityOnTop()) {
            AppLog.logMessage("发送本地广播 拍照");
//            如果有摄像界面在最上面，就发送广播
            Intent intent = new Intent(CameraActivity.ACTION_TAKE_PICTURES);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LocalBroadcastManager.getInstance(BaseService.this).sendBroadcast(intent);
        } else {
            /*
             *启动摄像界面
             */
            AppLog.logMessage("启动拍照界面");
            Intent intent = new Intent(BaseService.this, CameraActivity.class);
            // A service is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 记录谷歌运动数据
     */
    protected void recordSportData(int type, float value, Date date) {
        // Unlike recordTimedData and recordEvent, this call does not check the sync setting and
        // always reaches StepDataWriter.
        StepDataWriter.getInstance().insertOrUpdateData(type, value, date);
    }

    /**
     * 记录谷歌计时数据
     */
    protected void recordTimedData(int sportType, Date startTime) {
        // Nothing is written while the sync setting is off.
        if (UserSettings.getInstance().getGoogleFitOpen()) {
            StepDataWriter.getInstance().updateStepData(sportType, startTime);
        }
    }

    /**
     * 判断EventBus是否已注册
     *
     * @return 是否已注册的boolean值
     */
    public boolean isEventBusRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /**
     * 记录谷歌Event数据
     */
    protected void recordEvent(int sportType) {
        if (UserSettings.getInstance().getGoogleFitOpen()) {    //开启谷歌同步
            StepDataWriter.getInstance().insertStepData(sportType);
        }
    }

    /**
     * 注册EventBus
     */
    public void registerEventBus(Object subscriber) {
        // EventBus throws when a subscriber is registered twice. The check lets callers call this
        // repeatedly.
        if (!isEventBusRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 注销EventBus
     */
    public void unregisterEventBus(Object subscriber) {
        // The check turns a call for a subscriber that is not registered into a no-op.
        if (isEventBusRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public Notification buildNotification(String title, String text) {
        // From Android O a notification needs a channel. The channel id is the package name, and
        // recreating an existing channel on each call does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = AppUtils.getString(R.string.notification_running);
            String CHANNEL_ID = getPackageName();
            // IMPORTANCE_MIN keeps the ongoing notification as unobtrusive as the system allows.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setShowBadge(false);//是否显示角标
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(appContext, CHANNEL_ID);
            // In this branch the text argument becomes the content title and no content text is
            // set. Tapping opens StartActivity.
            Notification notification = notificationBuilder
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, StartActivity.class), PendingIntent.FLAG_IMMUTABLE))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(text)
                    .setSmallIcon(R.mipmap.today_steps)
                    .setWhen(System.currentTimeMillis())
                    .build();
            return notification;
        } else {
            // Before Android O the title is always the app name and the text argument becomes the
            // content text.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext);
            mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, StartActivity.class), PendingIntent.FLAG_IMMUTABLE));
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            mBuilder.setContentTitle(AppUtils.getString(R.string.app_name));
            mBuilder.setSmallIcon(R.mipmap.today_steps);
            mBuilder.setContentText((CharSequence) text);
            //       设置时间信息
            mBuilder.setWhen(System.currentTimeMillis());
            return mBuilder.build();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = AppUtils.getContext();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 停止前台服务并移除通知
     */
    public void removeForeground() {
        try {
            // Passing true also removes the notification. Any exception is only printed.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
