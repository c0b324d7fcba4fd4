// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): file formats of an upload.
package com.sweetzpot.stravazpot.upload.model;

/**
 * Format of an uploaded activity file, sent as data_type.
 */
public enum DataType {
    GPX("gpx");

    private final String rawValue;

    DataType(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
