package com.obvelio.fundo.d;

/**
 * Geometry of a watch face to build: size in pixels and the face id.
 */
public class HeartRateDetailsContract {
    public final int width;
    public final int height;
    public final int dialId;

    public HeartRateDetailsContract(int width, int height, int dialId) {
        this.width = width;
        this.height = height;
        this.dialId = dialId;
    }
}
