/*
 * Models the outcome of a channel-list request as a list of strings plus one of two result codes.
 * Each code wraps a protocol ErrorCode and can be recovered from one by its number.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import java.util.List;

public interface ResultChannelList extends Result<Base.GetChannelListRes, ResultChannelList.ResultCodeChannelList> {
    /**
     * 채널 목록 정보 획득
     *
     * @return 채널 목록
     */
    List<String> getChannelList();

    /**
     * getChannelList API 요청 시의 결과 유형
     */
    enum ResultCodeChannelList {

        /**
         * 채널 목록 수신 성공 결과
         */
        CHANNEL_LIST_SUCCESS(ErrorCode.CHANNEL_LIST_SUCCESS),

        /**
         * 채널 목록이 없음
         */
        CHANNEL_LIST_FAIL_NO_CHANNEL_LIST(ErrorCode.CHANNEL_LIST_FAIL_NO_CHANNEL_LIST)
        ;

        ErrorCode errorCode;

        ResultCodeChannelList(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Returns the wrapped ErrorCode's wire number, so the enum and the protocol stay aligned
         * on that number.
         */
        public final int
        getNumber() {
            return errorCode.getNumber();
        }

        @DoNotCall
        public static ResultCodeChannelList forErrorCode(ErrorCode errorCode) {
            return forNumber(errorCode
                    .getNumber());
        }

        /**
         * Only two numbers are recognised. ErrorCode.CHANNEL_LIST_FAIL_NO_CHANNEL_LIST, for
         * example, returns CHANNEL_LIST_FAIL_NO_CHANNEL_LIST.
         */
        private static ResultCodeChannelList forNumber(int value) {
            switch (value) {
                case ErrorCode.CHANNEL_LIST_SUCCESS_VALUE:
                    return CHANNEL_LIST_SUCCESS;
                case ErrorCode.CHANNEL_LIST_FAIL_NO_CHANNEL_LIST_VALUE:
                    return CHANNEL_LIST_FAIL_NO_CHANNEL_LIST;
                // Every other number returns null, so the result of forErrorCode may be null.
                default:
                    return null;
            }
        }
    }
}
