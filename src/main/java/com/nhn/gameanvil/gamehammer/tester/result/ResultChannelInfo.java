/*
 * Models the outcome of a channel-info request, binding Result to the GetChannelInfoRes message
 * and to the nested result-code enum. Each enum constant wraps exactly one protocol ErrorCode.
 * getNumber exposes that code's wire number, and forErrorCode maps an ErrorCode back to a constant
 * through forNumber. The mapping returns null for any code outside this request's five outcomes.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import java.io.IOException;

/**
 * getChannelInfo declares HammerException and IOException, so a caller reading the detail must
 * handle both checked exceptions.
 */
public interface ResultChannelInfo extends Result<Base.GetChannelInfoRes, ResultChannelInfo.ResultCodeChannelInfo> {
    /**
     * 채널 상세 정보 획득
     *
     * @return 채널 정보
     * @throws HammerException 장애 처리시
     * @throws IOException     네트워크 장애시
     */
    Payload getChannelInfo()
            throws HammerException, IOException;

    /**
     * getChannelInfo API 요청 시의 결과 유형
     */
    enum ResultCodeChannelInfo {
        /**
         * 채널 상세 정보 조회 성공 결과
         */
        CHANNEL_INFO_SUCCESS(ErrorCode.CHANNEL_INFO_SUCCESS),
        /**
         * 채널 상세 정보 없음
         */
        CHANNEL_INFO_FAIL_NO_CHANNEL_INFO(ErrorCode.CHANNEL_INFO_FAIL_NO_CHANNEL_INFO),
        /**
         * Invalid ServiceID
         *
         * @see ErrorCode#CHANNEL_INFO_FAIL_INVALID_SERVICE_ID
         */
        CHANNEL_INFO_FAIL_INVALID_SERVICE_ID(ErrorCode.CHANNEL_INFO_FAIL_INVALID_SERVICE_ID),
        /**
         * Invalid ChannelID
         *
         * @see ErrorCode#CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID
         */
        CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID(ErrorCode.CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID),
        /**
         * Channel does not found
         *
         * @see ErrorCode#CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND
         */
        CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND(ErrorCode.CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND)
        ;

        /**
         * Holds the protocol code behind this constant; the constructor sets it once per constant,
         * and getNumber reads it.
         */
        ErrorCode errorCode;

        ResultCodeChannelInfo(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Delegates to the wrapped code, so CHANNEL_INFO_SUCCESS.getNumber() equals
         * ErrorCode.CHANNEL_INFO_SUCCESS_VALUE.
         */
        public final int
        getNumber() {
            return errorCode.getNumber();
        }

        @DoNotCall
        public static ResultCodeChannelInfo forErrorCode(ErrorCode errorCode) {
            return forNumber(errorCode
                    .getNumber());
        }

        /**
         * Case labels use the generated _VALUE ints because switch labels must be compile-time
         * constants. For example, ErrorCode.CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND yields
         * CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE, which matches the last case and returns
         * CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND.
         */
        private static ResultCodeChannelInfo forNumber(int value) {
            switch (value) {
                case ErrorCode.CHANNEL_INFO_SUCCESS_VALUE:
                    return CHANNEL_INFO_SUCCESS;
                case ErrorCode.CHANNEL_INFO_FAIL_NO_CHANNEL_INFO_VALUE:
                    return CHANNEL_INFO_FAIL_NO_CHANNEL_INFO;
                case ErrorCode.CHANNEL_INFO_FAIL_INVALID_SERVICE_ID_VALUE:
                    return CHANNEL_INFO_FAIL_INVALID_SERVICE_ID;
                case ErrorCode.CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID_VALUE:
                    return CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID;
                case ErrorCode.CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE:
                    return CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND;
                // A number that matches none of the five cases gives null instead of an exception,
                // so callers must check for null.
                default:
                    return null;
            }
        }
    }
}
