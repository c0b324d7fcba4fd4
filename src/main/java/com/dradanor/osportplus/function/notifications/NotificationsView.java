package com.dradanor.osportplus.function.notifications;

import com.dradanor.osportplus.base.ValueCallback;

import java.util.ArrayList;

/**
 * 负责valueCallback NotificationsPresenter 和NotificationsView
 */
public interface NotificationsView extends ValueCallback<NotificationsPresenter> {
    /**
     * 呈现ToggleButton 状态
     * @param toggleStates 各开关状态
     */
    void showToggleStates(ArrayList<Boolean> toggleStates);
}
