// Stand-in for the MediaTek wearable SDK (com.mediatek.wearable), not served: base class of a command controller.
package com.mediatek.wearable;

import java.util.HashSet;

/**
 * A command channel of the wearable link, named by a tag and a command type. Commands sent
 * through it go to the watch link of WearableManager; data from the watch arrives in onReceive.
 */
public class Controller {
    private final String tag;
    private final int cmdType;
    private final HashSet<String> receiverTags = new HashSet<>();

    public Controller(String tag, int cmdType) {
        this.tag = tag;
        this.cmdType = cmdType;
    }

    public void init() {
        WearableManager.getInstance().addController(this);
    }

    public void tearDown() {
        WearableManager.getInstance().removeController(this);
    }

    public void onConnectionStateChange(int state) {
    }

    public void onReceive(byte[] data) {
    }

    /**
     * Hands tag and value to the watch; throws when no watch is connected.
     */
    public void send(String tag, byte[] value, boolean isBatch, boolean isInterim, int batchID) {
        WearableManager.getInstance().send(this, tag, value);
    }

    public int getCmdType() {
        return cmdType;
    }

    public String getTag() {
        return tag;
    }

    public HashSet<String> getReceiverTags() {
        return receiverTags;
    }
}
