package com.dradanor.osportplus.function.firmware.ota.bean;

/**
 * Gson bean of the firmware server's checkUpdate reply. data.needUpdate is "true" when a newer
 * firmware exists; filePath is then where to download it.
 */
public class FirmVersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FirmVersionBean{data=" + data + "}";
    }

    public static class DataBean {
        private String needUpdate;
        private String firmwareId;
        private String version;
        private String filePath;

        public String getNeedUpdate() {
            return needUpdate;
        }

        public String getFirmwareId() {
            return firmwareId;
        }

        public String getVersion() {
            return version;
        }

        public String getFilePath() {
            return filePath;
        }

        @Override
        public String toString() {
            return "{needUpdate=" + needUpdate + ", firmwareId=" + firmwareId + ", version=" + version
                    + ", filePath=" + filePath + "}";
        }
    }
}
