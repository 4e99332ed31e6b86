/*
 * Result of asking for user and room counts across all channels, looked up per channel id, with a
 * result-code enum covering four server ErrorCode values.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultAllChannelCountInfo extends Result<Base.GetAllChannelCountInfoRes, ResultAllChannelCountInfo.ResultCodeAllChannelCountInfo> {

    /**
     * Each constant wraps the ErrorCode of the same name, and getNumber returns that code's wire
     * number, not the ordinal.
     */
    enum ResultCodeAllChannelCountInfo {
        ALL_CHANNEL_COUNT_INFO_SUCCESS(ErrorCode.ALL_CHANNEL_COUNT_INFO_SUCCESS),
        ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO(ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO),
        ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID(ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID),
        ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND(ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND)
        ;

        ErrorCode errorCode;
        ResultCodeAllChannelCountInfo(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public final int getNumber() {
            return this.errorCode.getNumber();
        }
        /**
         * Goes through the numeric value, so any ErrorCode outside these four yields null; a null
         * argument throws NullPointerException.
         */
        @DoNotCall
        public static ResultCodeAllChannelCountInfo forErrorCode(ErrorCode value) {
            return forNumber(value.getNumber());
        }
        /**
         * Matches the protobuf *_VALUE ints, e.g. the number of
         * ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND comes back as
         * ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND.
         */
        private static ResultCodeAllChannelCountInfo forNumber(int value) {
            switch (value) {
                case ErrorCode.ALL_CHANNEL_COUNT_INFO_SUCCESS_VALUE: return ALL_CHANNEL_COUNT_INFO_SUCCESS;
                case ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO_VALUE: return ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO;
                case ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID_VALUE: return ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID;
                case ErrorCode.ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE: return ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND;
                default: return null;
            }
        }
    }

    /**
     * User and room counts are read separately, each keyed by the same channel id string.
     */
    int getChannelUserCount(String channelId);
    int getChannelRoomCount(String channelId);
}
