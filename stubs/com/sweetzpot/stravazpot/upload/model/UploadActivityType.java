// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): activity types of an upload.
package com.sweetzpot.stravazpot.upload.model;

/**
 * Activity type of an upload, sent as activity_type.
 */
public enum UploadActivityType {
    WALK("walk"), RUN("run"), RIDE("ride"), HIKE("hike"), SWIM("swim");

    private final String rawValue;

    UploadActivityType(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
