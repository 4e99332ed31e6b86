/*
 * Models the outcome of a leave-room request: the room id left, the LeaveRoomRes payload, and one
 * of two result codes. Each code wraps an ErrorCode, and forNumber maps a number back to a code or
 * to null.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

/**
 * 방 퇴장 요청 결과
 */
public interface ResultLeaveRoom extends Result<Base.LeaveRoomRes, ResultLeaveRoom.ResultCodeLeaveRoom> {
    /**
     * 퇴장한 roomId를 반환
     *
     * @return 퇴장한 방 ID
     */
    int getRoomId();

    /**
     * Redeclares Result's getPayload for this result type.
     */
    @Override
    Payload getPayload();
    
    /**
     * leaveRoom API 요청 시의 결과 유형
     */
    enum ResultCodeLeaveRoom {
        /**
         * 방에서 퇴장 성공
         */
        LEAVE_ROOM_SUCCESS(ErrorCode.LEAVE_ROOM_SUCCESS),
        /**
         * Req 오류
         */
        LEAVE_ROOM_FAIL_CONTENT(ErrorCode.LEAVE_ROOM_FAIL_CONTENT)
        ;

        ErrorCode errorCode;

        ResultCodeLeaveRoom(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Returns the wrapped code's number; LEAVE_ROOM_SUCCESS.getNumber() equals
         * ErrorCode.LEAVE_ROOM_SUCCESS_VALUE.
         */
        public final int
        getNumber() {
            return errorCode.getNumber();
        }

        @DoNotCall
        public static ResultCodeLeaveRoom forErrorCode(ErrorCode errorCode) {
            return forNumber(errorCode
                    .getNumber());
        }

        /**
         * Recognises exactly the two _VALUE constants; ErrorCode.LEAVE_ROOM_FAIL_CONTENT maps to
         * LEAVE_ROOM_FAIL_CONTENT.
         */
        private static ResultCodeLeaveRoom forNumber(int value) {
            switch (value) {
                case ErrorCode.LEAVE_ROOM_SUCCESS_VALUE:
                    return LEAVE_ROOM_SUCCESS;
                case ErrorCode.LEAVE_ROOM_FAIL_CONTENT_VALUE:
                    return LEAVE_ROOM_FAIL_CONTENT;
                // Any other number yields null.
                default:
                    return null;
            }
        }
    }
}
