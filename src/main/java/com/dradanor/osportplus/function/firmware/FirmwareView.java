package com.dradanor.osportplus.function.firmware;

import android.content.Intent;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * 固件升级的视图
 */
interface FirmwareView extends ValueCallback<FirmwarePresenter> {

    /**
     * 设置版本号
     *
     * @param version 需要展示出来的版本号
     */
    void showVersion(String version);

    /**
     * 显示加载对话框
     */
    void showLoadingDialog();

    /**
     * 提示有新固件可以升级
     */
    void showUpgradeDialog();

    /**
     * 弹出Toast提示
     *
     * @param message 需要提示的内容
     */
    void showToast(String message);

    /**
     * 升级是否完成的回调
     *
     * @param isSuccess 升级是否成功
     */
    void onUpgradeResult(boolean isSuccess);

    /**
     * 显示升级进度
     *
     * @param progress 升级进度
     */
    void updateProgress(int progress);

    /**
     * 显示设备地址
     */
    void showFilePath(String filePath);

    /**
     * Lets the presenter start an activity for a result. The activity handles request code 3 as
     * the Bluetooth-enable request.
     */
    void startActivityForResult(Intent intent, int i);
}
