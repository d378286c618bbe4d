// Stand-in for the iFlytek MSC SDK's SpeechError (not served by any registry): an error type, code and description.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
    /** Error type of an engine that is not on this device (the SDK is not shipped). */
    public static final int TYPE_ENGINE = 2;
    public static final int CODE_NO_ENGINE = 20001;

    private final int errorType;
    private final int errorCode;
    private final String errorDesc;

    public SpeechError(int errorType, int errorCode, String errorDesc) {
        super(errorDesc);
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public SpeechError(Exception cause) {
        this(0, -1, cause == null ? "" : cause.getMessage());
    }

    /** The error reported by every stand-in engine call. */
    static SpeechError noEngine() {
        return new SpeechError(TYPE_ENGINE, CODE_NO_ENGINE, "iFlytek speech engine not available");
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    @Override
    public String toString() {
        return errorDesc + " (" + errorType + "," + errorCode + ")";
    }
}
