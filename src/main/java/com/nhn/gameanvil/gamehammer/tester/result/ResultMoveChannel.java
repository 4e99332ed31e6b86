package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;

public interface ResultMoveChannel extends Result<Base.MoveChannelRes, ResultMoveChannel.ResultCodeMoveChannel> {

    /**
     * MoveChannel 처리 시 발생할 수 있는 결과 코드. 단, 이 결과 코드는 에러판단과 무관하고 실제 에러 값은 {@link Result#getErrorCode()}로 확인한다.<br>
     *
     * 해당 결과 코드는 {@link #getErrorCode()}값으로 변환이 가능하다.
     */
    public enum ResultCodeMoveChannel {
        MOVE_CHANNEL_SUCCESS(                       Error.ErrorCode.MOVE_CHANNEL_SUCCESS),
        MOVE_CHANNEL_FAIL_CONTENT(                  Error.ErrorCode.MOVE_CHANNEL_FAIL_CONTENT),
        MOVE_CHANNEL_FAIL_NODE_NOT_FOUND(           Error.ErrorCode.MOVE_CHANNEL_FAIL_NODE_NOT_FOUND),
        MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL(   Error.ErrorCode.MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL),
        MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM(      Error.ErrorCode.MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM),
        ;

        Error.ErrorCode errorCode;
        ResultCodeMoveChannel(Error.ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * 해당 ResultCode에 매핑된 {@link com.nhn.gameanvilcore.protocol.Error.ErrorCode}값을 반환한다.
         *
         * @return 해당 ResultCode에 매핑된 ErrorCode
         */
        public final int getNumber() {
            return errorCode.getNumber();
        }

        /**
         * 해당 ErrorCode값에 매핑된 {@link ResultCodeMoveChannel}값을 반환한다.
         *
         * @param value 값
         * @return 해당 값과 매핑된 {@link ResultCodeMoveChannel}
         */
        @DoNotCall
        public static ResultCodeMoveChannel forErrorCode(Error.ErrorCode value) {
            return forNumber(value.getNumber());
        }
        /**
         * {@link ResultCodeMoveChannel}값을 해당 Number값으로 반환한다.
         *
         * @param value 값
         * @return 해당 값과 매핑된 {@link ResultCodeMoveChannel}
         */
        private static ResultCodeMoveChannel forNumber(int value) {
            switch(value) {
                case Error.ErrorCode.MOVE_CHANNEL_FAIL_CONTENT_VALUE: return MOVE_CHANNEL_FAIL_CONTENT;
                case Error.ErrorCode.MOVE_CHANNEL_FAIL_NODE_NOT_FOUND_VALUE: return MOVE_CHANNEL_FAIL_NODE_NOT_FOUND;
                case Error.ErrorCode.MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM_VALUE: return MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM;
                case Error.ErrorCode.MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL_VALUE: return MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL;
                case Error.ErrorCode.MOVE_CHANNEL_SUCCESS_VALUE: return MOVE_CHANNEL_SUCCESS;
                default: return null;
            }
        }
    }

    String getChannelId();

    @Override
    Payload getPayload();
}
