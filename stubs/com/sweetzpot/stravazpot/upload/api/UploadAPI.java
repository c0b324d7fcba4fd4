// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): activity file upload,
// POST {base}/api/v3/uploads as multipart form data with the Authorization header of the config.
package com.sweetzpot.stravazpot.upload.api;

import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.StravaHttp;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads one activity file.
 */
public class UploadAPI {
    private final StravaConfig config;

    /**
     * The config's debug flag is never read by this stub, so setting it does not log the upload
     * request and answer, unlike StravaZpot, where debug() logs the HTTP traffic.
     */
    public UploadAPI(StravaConfig config) {
        this.config = config;
    }

    public UploadFileRequest uploadFile(File file) {
        return new UploadFileRequest(file);
    }

    public class UploadFileRequest {
        private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);

        UploadFileRequest(File file) {
            form.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }

        public UploadFileRequest withDataType(DataType dataType) {
            form.addFormDataPart("data_type", dataType.toString());
            return this;
        }

        public UploadFileRequest withActivityType(UploadActivityType type) {
            form.addFormDataPart("activity_type", type.toString());
            return this;
        }

        public UploadFileRequest withName(String name) {
            form.addFormDataPart("name", name);
            return this;
        }

        public UploadFileRequest withDescription(String description) {
            form.addFormDataPart("description", description);
            return this;
        }

        public UploadFileRequest isPrivate(boolean isPrivate) {
            form.addFormDataPart("private", isPrivate ? "1" : "0");
            return this;
        }

        public UploadFileRequest hasTrainer(boolean hasTrainer) {
            form.addFormDataPart("trainer", hasTrainer ? "1" : "0");
            return this;
        }

        public UploadFileRequest isCommute(boolean isCommute) {
            form.addFormDataPart("commute", isCommute ? "1" : "0");
            return this;
        }

        public UploadFileRequest withExternalID(String externalID) {
            form.addFormDataPart("external_id", externalID);
            return this;
        }

        public UploadStatus execute() {
            Request request = new Request.Builder()
                    .url(StravaConfig.baseUrl() + "/api/v3/uploads")
                    .header("Authorization", config.getToken())
                    .post(form.build())
                    .build();
            return StravaHttp.execute(request, UploadStatus.class);
        }
    }
}
