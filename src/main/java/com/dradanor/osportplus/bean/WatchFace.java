/*
 * Pairs a preview id with a selected flag for one watch face choice; the constructor sets both,
 * and setters can change them later.
 */
package com.dradanor.osportplus.bean;

public class WatchFace {
    private int previewId;
    private boolean select = false;

    public WatchFace(int previewId, boolean select){
        this.previewId=previewId;
        this.select=select;
    }
    public int getPreviewId() {
        return previewId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setPreviewId(int previewId) {
        this.previewId = previewId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
