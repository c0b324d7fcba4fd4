/*
 * Presenter contract for the anti-lost screen, adding the warning setter.
 */
package com.dradanor.osportplus.function.antilost;

import com.dradanor.osportplus.base.BaseCallback;

public interface AntiLostPresenter extends BaseCallback {

    void setDisconnectWarning(boolean on);
}
