// Stand-in for Fast Android Networking (not served by a registry here): the error a request reports.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorBody;
    private final String errorDetail;
    private final int errorCode;

    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(cause != null && cause.getMessage() != null ? cause.getMessage() : errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    /** The body the server sent with an error status, or null when none came. */
    public String getErrorBody() {
        return errorBody;
    }

    /** What failed: "connectionError", "responseFromServerError", "parseError" or "requestCancelledError". */
    public String getErrorDetail() {
        return errorDetail;
    }

    /** The HTTP status, or 0 when no response came. */
    public int getErrorCode() {
        return errorCode;
    }
}
