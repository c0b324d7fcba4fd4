package com.dradanor.osportplus.function.advanced;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * 高级设置接口
 */

public interface AdvancedPresenter extends BaseCallback {
}
