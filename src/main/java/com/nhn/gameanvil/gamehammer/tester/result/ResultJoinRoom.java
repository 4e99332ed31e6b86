/*
 * Models the outcome of a join-room request: the room id and name, the JoinRoomRes payload, and
 * one of four result codes. Each code wraps an ErrorCode, and a switch on the code's number maps a
 * protocol code back to the enum, or to null when none matches.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

/**
 * 방 입장 시 결과
 */
public interface ResultJoinRoom extends Result<Base.JoinRoomRes, ResultJoinRoom.ResultCodeJoinRoom> {
    /**
     * 입장된 roomId를 반환
     *
     * @return 입장된 방 ID
     */
    int getRoomId();
    
    /**
     * 입장된 roomName 반환
     *
     * @return 입장된 방 이름
     */
    String getRoomName();

    /**
     * Overrides getPayload from Result so that this interface documents the payload for the join
     * response.
     */
    @Override
    Payload getPayload();
    
    /**
     * 입장 유형
     */
    enum ResultCodeJoinRoom {
        /**
         * 방 입장 성공
         */
        JOIN_ROOM_SUCCESS(ErrorCode.JOIN_ROOM_SUCCESS),
        /**
         * 입장하려한 payload에 문제 있음.
         */
        JOIN_ROOM_FAIL_CONTENT(ErrorCode.JOIN_ROOM_FAIL_CONTENT),
        /**
         * 입장하려한 방이 존재하지 않음
         */
        JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST(ErrorCode.JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST),
        /**
         * 이미 입장한 방임
         */
        JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM(ErrorCode.JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM)
        ;
        /**
         * Holds the protocol code for this constant; the constructor assigns it.
         */
        ErrorCode errorCode;

        ResultCodeJoinRoom(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public final int
        getNumber() {
            return errorCode.getNumber();
        }

        @DoNotCall
        public static ResultCodeJoinRoom forErrorCode(ErrorCode errorCode) {
            return forNumber(errorCode
                    .getNumber());
        }

        /**
         * Each case label is a generated _VALUE int constant. For example,
         * ErrorCode.JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST gives
         * JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE, which returns
         * JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST. Adding an enum constant without a matching case here
         * leaves that code unreachable by lookup.
         */
        private static ResultCodeJoinRoom forNumber(int value) {
            switch (value) {
                case ErrorCode.JOIN_ROOM_SUCCESS_VALUE:
                    return JOIN_ROOM_SUCCESS;
                case ErrorCode.JOIN_ROOM_FAIL_CONTENT_VALUE:
                    return JOIN_ROOM_FAIL_CONTENT;
                case ErrorCode.JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE:
                    return JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
                case ErrorCode.JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE:
                    return JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM;
                // Unmatched numbers return null, so callers of forErrorCode must handle a missing
                // mapping.
                default:
                    return null;
            }
        }
    }
}
