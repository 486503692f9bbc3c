/*
 * Gson model for an app-update response. @SerializedName maps the JSON keys onto these fields, so
 * renaming a field in Java does not change the key it reads. The has_update and isMandatory flags
 * arrive as strings, so callers compare text, not booleans. Details of the new version live in the
 * nested bean, whose values are also all strings. A key missing from the JSON leaves its field
 * null.
 */
package daldavia.com.funsesame.model.javabean;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {

    @SerializedName("new_info")
    private NewInfoBean newInfo;
    @SerializedName("has_update")
    private String hasUpdate;
    /**
     * Key and field share a name, so this annotation only fixes the key against a future rename of
     * the field.
     */
    @SerializedName("isMandatory")
    private String isMandatory;

    public String getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(String hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public NewInfoBean getNewInfo() {
        return newInfo;
    }

    public void setNewInfo(NewInfoBean newInfo) {
        this.newInfo = newInfo;
    }

    /**
     * Static nested class, so an instance can be created without any AppUpdateInfo object.
     */
    public static class NewInfoBean {

        @SerializedName("new_version")
        private String newVersion;
        @SerializedName("update_content")
        private String updateContent;
        /**
         * Held as text exactly as sent; any size arithmetic requires parsing it first.
         */
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("apk_url")
        private String apkUrl;

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }
    }
}
