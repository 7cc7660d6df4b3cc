/* Stand-in for the Aliyun live pusher SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.alivc.live.pusher;

public class AlivcLivePushError {
    private final int mCode;
    private final String mMessage;

    public AlivcLivePushError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMessage;
    }
}
