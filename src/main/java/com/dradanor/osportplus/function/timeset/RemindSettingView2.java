/*
 * Ties a view to RemindSettingPresenter2 through ValueCallback and adds no methods.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.ValueCallback;

public interface RemindSettingView2 extends ValueCallback<RemindSettingPresenter2> {

}
