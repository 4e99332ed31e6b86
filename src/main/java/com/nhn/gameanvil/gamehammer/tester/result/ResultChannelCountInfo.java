/*
 * Result of asking for one channel's counts: the channel id, its user and room counts, and a
 * five-value result code tied to server ErrorCode values.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultChannelCountInfo extends Result<Base.GetChannelCountInfoRes, ResultChannelCountInfo.ResultCodeChannelCountInfo> {

    /**
     * Adds CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID to the four codes of the all-channel
     * variant; each constant wraps the ErrorCode of the same name.
     */
    enum ResultCodeChannelCountInfo {
        CHANNEL_COUNT_INFO_SUCCESS(ErrorCode.CHANNEL_COUNT_INFO_SUCCESS),
        CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO(ErrorCode.CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO),
        CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID(ErrorCode.CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID),
        CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID(ErrorCode.CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID),
        CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND(ErrorCode.CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND)
        ;

        ErrorCode errorCode;
        ResultCodeChannelCountInfo(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Returns the wrapped ErrorCode's number, not the ordinal, so values match the server's
         * codes.
         */
        public final int getNumber() {
            return this.errorCode.getNumber();
        }
        /**
         * Converts through the number; any ErrorCode beyond these five returns null, and a null
         * argument throws NullPointerException.
         */
        @DoNotCall
        public static ResultCodeChannelCountInfo forErrorCode(ErrorCode value) {
            return forNumber(value.getNumber());
        }
        /**
         * E.g. the number of ErrorCode.CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID comes back as
         * CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID.
         */
        private static ResultCodeChannelCountInfo forNumber(int value) {
            switch (value) {
                case ErrorCode.CHANNEL_COUNT_INFO_SUCCESS_VALUE: return CHANNEL_COUNT_INFO_SUCCESS;
                case ErrorCode.CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO_VALUE: return CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO;
                case ErrorCode.CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID_VALUE: return CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID;
                case ErrorCode.CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID_VALUE: return CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID;
                case ErrorCode.CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE: return CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND;
                default: return null;
            }
        }
    }

    /**
     * These take no argument, unlike the lookups by channel id in ResultAllChannelCountInfo.
     */
    String getChannelId();
    int getChannelUserCount();
    int getChannelRoomCount();
}
