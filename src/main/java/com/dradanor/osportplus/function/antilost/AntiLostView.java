/*
 * View contract for the anti-lost screen: receives its presenter, shows the warning state.
 */
package com.dradanor.osportplus.function.antilost;

import com.dradanor.osportplus.base.ValueCallback;

public interface AntiLostView extends ValueCallback<AntiLostPresenter> {

    void showDisconnectWarning(boolean on);
}
