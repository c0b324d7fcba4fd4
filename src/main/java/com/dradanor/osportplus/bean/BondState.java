/*
 * Holds one bonding state as an int, using the constants 0 (Bindding), 1 (BindSuccess) and 2
 * (BindFail).
 */
package com.dradanor.osportplus.bean;

public class BondState {
    /**
     * The instance field has the same name as the class. It defaults to Bindding (0) when the
     * no-arg constructor is used.
     */
    public int BondState = Bindding;
    public static final int Bindding = 0;
    public static final int BindSuccess = 1;
    public static final int BindFail = 2;


    public BondState() {

    }

    public BondState(int bondState) {
        BondState = bondState;
    }

    public int getBondState() {
        return BondState;
    }

    public void setBondState(int bondState) {
        BondState = bondState;
    }

    @Override
    public String toString() {
        return "BondState{" +
                "BondState=" + BondState +
                '}';
    }
}
