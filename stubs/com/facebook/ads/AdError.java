// Stand-in for the ad service's SDK, which is not rebuilt here: only the members DashActivity
// uses. This stand-in never has an ad to show.
package com.facebook.ads;

/**
 * Why an ad could not be loaded.
 */
public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
