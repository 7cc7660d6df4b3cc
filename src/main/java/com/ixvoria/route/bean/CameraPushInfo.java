/*
 * A plain holder that Jackson fills through its setters, with a push URL, resolution and quality
 * settings, an autofocus flag and retry values.
 */
package com.ixvoria.route.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the whole parse, so the server may send
 * extra fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CameraPushInfo {

    private String pushUrl;
    private String resolution;
    private String qualityMode;
    private boolean autoFocus;
    /**
     * Primitive ints: a missing retryCount or retryInterval reads as 0, not as absent.
     */
    private int retryCount;
    private int retryInterval;

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getQualityMode() {
        return qualityMode;
    }

    public void setQualityMode(String qualityMode) {
        this.qualityMode = qualityMode;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }
}
