/*
 * Declares what the firmware upgrade screen asks of its presenter: version checks, downloading or
 * loading firmware by file or code, starting, continuing or restarting the upgrade, and lifecycle
 * hooks.
 */
package com.dradanor.osportplus.function.firmware;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * 固件升级的Presenter
 */
interface FirmwarePresenter extends BaseCallback {

    void checkFirmwareVersion();

    void startDownload();

    void loadFirmwareByCode(int startCode);

    void loadFirmwareFile(String filePath);

    /**
     * 开始升级
     */
    void startUpgrade();

    void continueUpgrade();

    void restartUpgrade();

    void handleUpgradeState();

    void onResume();

    void onPause();

    void release();
}
