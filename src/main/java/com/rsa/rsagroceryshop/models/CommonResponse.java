package com.rsa.rsagroceryshop.models;

/**
 * The store service's answer: ErrorCode "1" is success, any other code comes with
 * ErrorDetails.
 */
public class CommonResponse {
    private ErrorInfo ErrorMessage;

    public ErrorInfo getErrorMessage() {
        return ErrorMessage;
    }

    public static class ErrorInfo {
        private String ErrorCode;
        private String ErrorDetails;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }
    }
}
