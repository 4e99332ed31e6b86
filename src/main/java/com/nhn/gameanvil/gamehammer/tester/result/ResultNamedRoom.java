package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;

public interface ResultNamedRoom extends Result<Base.NamedRoomRes, ResultNamedRoom.ResultCodeNamedRoom> {

    /**
     * NamedRoom 처리 시 발생할 수 있는 결과 코드. 단, 이 결과 코드는 에러판단과 무관하고 실제 에러 값은 {@link Result#getErrorCode()}로 확인한다.<br>
     *
     * 해당 결과 코드는 {@link #getErrorCode()}값으로 변환이 가능하다.
     */
    public enum ResultCodeNamedRoom {
        NAMED_ROOM_SUCCESS(                     Error.ErrorCode.NAMED_ROOM_SUCCESS),
        NAMED_ROOM_FAIL_CONTENT(                Error.ErrorCode.NAMED_ROOM_FAIL_CONTENT),
        NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST(    Error.ErrorCode.NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST),
        NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM(    Error.ErrorCode.NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM),
        NAMED_ROOM_FAIL_INVALID_ROOM_NAME(      Error.ErrorCode.NAMED_ROOM_FAIL_INVALID_ROOM_NAME),
        NAMED_ROOM_FAIL_CREATE_ROOM(            Error.ErrorCode.NAMED_ROOM_FAIL_CREATE_ROOM),
        ;

        Error.ErrorCode errorCode;
        ResultCodeNamedRoom(Error.ErrorCode errorCode) {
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
         * 해당 ErrorCode값에 매핑된 {@link ResultCodeNamedRoom}값을 반환한다.
         *
         * @param value 값
         * @return 해당 값과 매핑된 {@link ResultCodeNamedRoom}
         */
        @DoNotCall
        public static ResultCodeNamedRoom forErrorCode(Error.ErrorCode value) {
            return forNumber(value.getNumber());
        }

        /**
         * {@link ResultCodeNamedRoom}값을 해당 Number값으로 반환한다.
         *
         * @param value 값
         * @return 해당 값과 매핑된 {@link ResultCodeNamedRoom}
         */
        private static ResultCodeNamedRoom forNumber(int value) {
            switch(value) {
                case Error.ErrorCode.NAMED_ROOM_FAIL_CONTENT_VALUE: return NAMED_ROOM_FAIL_CONTENT;
                case Error.ErrorCode.NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE: return NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
                case Error.ErrorCode.NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE: return NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM;
                case Error.ErrorCode.NAMED_ROOM_FAIL_INVALID_ROOM_NAME_VALUE: return NAMED_ROOM_FAIL_INVALID_ROOM_NAME;
                case Error.ErrorCode.NAMED_ROOM_FAIL_CREATE_ROOM_VALUE: return NAMED_ROOM_FAIL_CREATE_ROOM;
                case Error.ErrorCode.NAMED_ROOM_SUCCESS_VALUE: return NAMED_ROOM_SUCCESS;
                default: return null;
            }
        }
    }

    String getRoomName();

    int getRoomId();

    boolean getCreated();

    @Override
    Payload getPayload();
}
