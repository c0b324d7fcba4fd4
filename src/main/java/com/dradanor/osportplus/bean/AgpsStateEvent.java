/*
 * Mutable event carrying a packet index and a packet total, for example index 3 of sum 10. Both
 * values are set by the constructor and can be changed through setters.
 */
package com.dradanor.osportplus.bean;

/**
 * 返回升级状态
 */
public class AgpsStateEvent {
    private int pack_index;
    private int pack_Sum;

    public AgpsStateEvent(int pack_index, int pack_Sum) {
        this.pack_index = pack_index;
        this.pack_Sum = pack_Sum;
    }

    public int getPack_Sum() {
        return pack_Sum;
    }

    public int getPack_index() {
        return pack_index;
    }

    public void setPack_Sum(int pack_Sum) {
        this.pack_Sum = pack_Sum;
    }

    public void setPack_index(int pack_index) {
        this.pack_index = pack_index;
    }

    @Override
    public String toString() {
        return "AgpsStateEvent{" +
                "pack_index=" + pack_index +
                ", pack_Sum=" + pack_Sum +
                '}';
    }
}
