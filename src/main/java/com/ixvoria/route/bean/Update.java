/*
 * An update-check reply: Jackson binds the entry under android into the nested Android holder,
 * which carries a version code, a version name, a change note and a download URL.
 */
package com.ixvoria.route.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Update {

    private Android android;

    public Android getAndroid() {
        return android;
    }

    public void setAndroid(Android android) {
        this.android = android;
    }

    /**
     * Static so that Jackson can build it without an Update instance; it needs its own
     * ignoreUnknown because the outer class's annotation does not reach nested types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Android {

        /**
         * An integer that can be compared with TDevice.getVersionCode(); a missing value reads as
         * 0.
         */
        private int versionCode;
        private String version;
        private String changeNote;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getChangeNote() {
            return changeNote;
        }

        public void setChangeNote(String changeNote) {
            this.changeNote = changeNote;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
