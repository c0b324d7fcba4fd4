package com.obvelio.fundo.model;

/**
 * Size of the background picture the watch takes.
 */
public class BackgroundCompatInfo {
    public final int width;
    public final int height;

    public BackgroundCompatInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "width=" + width + " " + "height=" + height;
    }
}
