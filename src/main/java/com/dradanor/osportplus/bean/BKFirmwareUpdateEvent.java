/*
 * Mutable event pairing a progress number with a success flag. The constructor sets both, setters
 * change them, and toString prints both.
 */
package com.dradanor.osportplus.bean;

/**
 * 固件升级状态
 */
public class BKFirmwareUpdateEvent {
    private int progress;
    private boolean isSucess;

    public BKFirmwareUpdateEvent(int progress, boolean isSucess) {
        this.progress = progress;
        this.isSucess = isSucess;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSucess(boolean sucess) {
        isSucess = sucess;
    }

    @Override
    public String toString() {
        return "BKFirmwareUpdateEvent{" +
                "progress=" + progress +
                ", isSucess=" + isSucess +
                '}';
    }
}
