package com.obvelio.fundo.model;

import java.util.Arrays;

/**
 * Size and feature bytes of the custom watch faces the watch takes.
 */
public class DialCompatInfo {
    public final int width;
    public final int height;
    public final byte[] features;

    public DialCompatInfo(int width, int height, byte[] features) {
        this.width = width;
        this.height = height;
        this.features = features;
    }

    @Override
    public String toString() {
        return "width=" + width + " " + "height=" + height + " " + "features=" + Arrays.toString(features);
    }
}
