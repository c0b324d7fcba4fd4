package com.dradanor.osportplus.function.notifications;

import com.dradanor.osportplus.base.BaseCallback;

public interface NotificationsPresenter extends BaseCallback {
    /**
     * 修改某一个App 的通知推送启用状态
     * @param packageName 包名
     * @param isEnabled   启用状态
     */
    void setAppEnabled(String packageName, boolean isEnabled);
    /**
     * 设置短信通知启用
     * @param isEnabled 启用状态
     */
    void setSmsEnabled(boolean isEnabled);
    /**
     * 设置来电通知启用
     * @param isEnabled 启用状态
     */
    void setCallEnabled(boolean isEnabled);

    /**
     * Sets the "other" toggle state. In BleNotificationsPresenter it is stored for every device
     * type, unlike call and SMS.
     */
    void setOtherEnabled(boolean isEnabled);
}
