package com.dradanor.osportplus.function.advanced;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * 高级设置回调
 */

public interface AdvancedView extends ValueCallback<AdvancedPresenter>{
}
