/*
 * Event value carrying either an update progress with a success flag, or a connection state alone.
 */
package com.dradanor.osportplus.bean;

public class PxiUpdateEvent {
    /**
     * -1 stands for no progress; the connection constructor sets it back explicitly.
     */
    private int progress = -1;
    private boolean isSucess;


    private boolean isConnect;


    public PxiUpdateEvent(int progress, boolean isSucess) {
        this.progress = progress;
        this.isSucess = isSucess;
    }

    /**
     * Connection-only event: success is false and progress is -1, whatever the state.
     */
    public PxiUpdateEvent(boolean isConnect) {
        this.isConnect = isConnect;
        this.isSucess = false;
        this.progress = -1;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSucess(boolean sucess) {
        isSucess = sucess;
    }

    /**
     * Leaves isConnect out of the text, so two connection events print alike.
     */
    @Override
    public String toString() {
        return "BKFirmwareUpdateEvent{" +
                "progress=" + progress +
                ", isSucess=" + isSucess +
                '}';
    }
}
