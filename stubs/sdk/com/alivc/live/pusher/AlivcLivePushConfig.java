/* Stand-in for the Aliyun live pusher SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcResolutionEnum mResolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcLivePushCameraTypeEnum mCameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    private AlivcQualityModeEnum mQualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private AlivcPreviewOrientationEnum mPreviewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private boolean mBeautyOn = true;
    private boolean mAutoFocus = true;
    private int mConnectRetryCount = 5;
    private int mConnectRetryInterval = 1000;

    public AlivcResolutionEnum getResolution() {
        return mResolution;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        mResolution = resolution;
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) {
        mCameraType = cameraType;
    }

    public AlivcQualityModeEnum getQualityMode() {
        return mQualityMode;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        mQualityMode = qualityMode;
    }

    public void setBeautyOn(boolean beautyOn) {
        mBeautyOn = beautyOn;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        mPreviewOrientation = orientation;
    }

    public void setConnectRetryCount(int count) {
        mConnectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        mConnectRetryInterval = interval;
    }
}
