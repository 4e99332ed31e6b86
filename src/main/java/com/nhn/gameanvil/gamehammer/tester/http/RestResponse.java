/*
 * Holds the outcome of a REST call as a header with success flag, result code and message, plus a
 * typed body. RestRequest builds one directly for non-200 replies; otherwise Gson fills header and
 * body by field name from the JSON reply.
 */
package com.nhn.gameanvil.gamehammer.tester.http;

public final class RestResponse<T> {
    private Header header;
    private T body;

    /**
     * Source of the code and message used by the single-flag Header constructor: SUCCESS is 0,
     * FAIL is 1.
     */
    private enum RestExceptionCode {
        SUCCESS(0, "SUCCESS"),
        FAIL(1, "FAIL");

        private final int code;
        private final String message;

        RestExceptionCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Header {
        private boolean isSuccessful;
        private int resultCode;
        private String resultMessage;

        /**
         * Derives the rest from the flag: true gives code 0 and "SUCCESS", false gives code 1 and
         * "FAIL".
         */
        @Deprecated
        public Header(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
            this.resultCode = (isSuccessful)? RestExceptionCode.SUCCESS.getCode() : RestExceptionCode.FAIL.getCode();
            this.resultMessage = (isSuccessful)? RestExceptionCode.SUCCESS.getMessage() : RestExceptionCode.FAIL.getMessage();
        }

        /**
         * Takes code and message as given; RestRequest passes the HTTP status and the raw reply
         * text here.
         */
        @Deprecated
        public Header(boolean isSuccessful, int resultCode, String resultMessage) {
            this.isSuccessful = isSuccessful;
            this.resultCode = resultCode;
            this.resultMessage = resultMessage;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        @Override
        public String toString() {
            return "Header{" +
                    "isSuccessful=" + isSuccessful +
                    ", resultCode=" + resultCode +
                    ", resultMessage='" + resultMessage + '\'' +
                    '}';
        }
    }
    public Header getHeader() {
        return header;
    }
    public T getBody() {
        return body;
    }

    @Deprecated
    public RestResponse(boolean isSuccessful) {
        this.header = new Header(isSuccessful);
    }

    @Deprecated
    public RestResponse(boolean isSuccessful, int resultCode, String resultMessage) {
        this.header = new Header(isSuccessful, resultCode, resultMessage);
    }

    /**
     * Marks success through Header(true), so the result code is 0.
     */
    @Deprecated
    public RestResponse(T body) {
        this.header = new Header(true);
        this.body = body;
    }
}
