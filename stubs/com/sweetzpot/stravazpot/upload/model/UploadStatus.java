// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): the server's answer to an upload.
package com.sweetzpot.stravazpot.upload.model;

import com.google.gson.annotations.SerializedName;

/**
 * Upload answer: {id, external_id, error, status, activity_id}.
 */
public class UploadStatus {
    private long id;
    @SerializedName("external_id")
    private String externalID;
    private String error;
    private String status;
    @SerializedName("activity_id")
    private Long activityID;

    public long getID() {
        return id;
    }

    public String getExternalID() {
        return externalID;
    }

    public String getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public Long getActivityID() {
        return activityID;
    }
}
