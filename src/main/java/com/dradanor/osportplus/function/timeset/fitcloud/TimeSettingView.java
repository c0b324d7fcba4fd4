/*
 * Declares nothing itself and inherits a callback typed to TimeSettingPresenter.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import com.dradanor.osportplus.base.ValueCallback;

public interface TimeSettingView extends ValueCallback<TimeSettingPresenter> {
}
