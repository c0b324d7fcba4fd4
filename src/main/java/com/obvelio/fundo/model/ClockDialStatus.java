/*
 * Immutable holder of four fields set once in the constructor, with a toString for logs.
 */
package com.obvelio.fundo.model;

/**
 * Custom watch-face support of the watch and the face it shows.
 */
public class ClockDialStatus {
    public final boolean supportCustom;
    public final boolean supportBackground;
    public final boolean currentCustom;
    public final int currentDialId;

    public ClockDialStatus(boolean supportCustom, boolean supportBackground, boolean currentCustom, int currentDialId) {
        this.supportCustom = supportCustom;
        this.supportBackground = supportBackground;
        this.currentCustom = currentCustom;
        this.currentDialId = currentDialId;
    }

    @Override
    public String toString() {
        // Joins name=value pairs by single spaces, e.g. supportCustom=true supportBackground=false
        // currentCustom=true currentDialId=5.
        return "supportCustom=" + supportCustom + " " + "supportBackground=" + supportBackground + " " + "currentCustom=" + currentCustom + " " + "currentDialId=" + currentDialId;
    }
}
