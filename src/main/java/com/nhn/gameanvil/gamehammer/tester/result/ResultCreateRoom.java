/*
 * Models the outcome of a create-room request: the new room's id and name, the response payload,
 * and a result code tied to the CreateRoomRes message. Each of the five enum constants wraps one
 * ErrorCode. forErrorCode converts an ErrorCode to its number and lets forNumber pick the matching
 * constant, or null.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

/**
 * 방생성 요청 결과
 */
public interface ResultCreateRoom extends Result<Base.CreateRoomRes, ResultCreateRoom.ResultCodeCreateRoom> {
    /**
     * 생성된 roomId를 반환
     *
     * @return 생성된 방 ID
     */
    int getRoomId();
    
    /**
     * 생성된 roomName 반환
     *
     * @return 생성된 방 이름
     */
    String getRoomName();

    /**
     * Redeclares the inherited getPayload so this interface can carry its own documentation and
     * stay bound to its result type.
     */
    @Override
    Payload getPayload();
    
    /**
     * createRoom API 요청 시의 결과 유형
     */
    enum ResultCodeCreateRoom {
        /**
         * 방 생성 성공
         */
        CREATE_ROOM_SUCCESS(ErrorCode.CREATE_ROOM_SUCCESS),
        /**
         * 송신한 payload에 문제 있음
         */
        CREATE_ROOM_FAIL_CONTENT(ErrorCode.CREATE_ROOM_FAIL_CONTENT),
        /**
         * 요청자가 이미 방에 입장한 상태임
         */
        CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM(ErrorCode.CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM),
        /**
         * 방 생성 중에 ID 생성 실패
         */
        CREATE_ROOM_FAIL_CREATE_ROOM_ID(ErrorCode.CREATE_ROOM_FAIL_CREATE_ROOM_ID),
        /**
         * 방 생성 실패
         */
        CREATE_ROOM_FAIL_CREATE_ROOM(ErrorCode.CREATE_ROOM_FAIL_CREATE_ROOM)
        ;
        
        
        /**
         * Holds the protocol code paired with this constant; only the constructor writes it.
         */
        ErrorCode errorCode;
        
        ResultCodeCreateRoom(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }
        
        /**
         * Yields the wire number of the wrapped code; for instance,
         * CREATE_ROOM_FAIL_CONTENT.getNumber() equals ErrorCode.CREATE_ROOM_FAIL_CONTENT_VALUE.
         */
        public final int
        getNumber() {
            return errorCode.getNumber();
        }
        
        @DoNotCall
        public static ResultCodeCreateRoom forErrorCode(ErrorCode errorCode) {
            return forNumber(errorCode
                    .getNumber());
        }
        
        /**
         * Matches on the protobuf _VALUE constants, which are compile-time ints usable as case
         * labels. For example, ErrorCode.CREATE_ROOM_FAIL_CREATE_ROOM_ID gives
         * CREATE_ROOM_FAIL_CREATE_ROOM_ID_VALUE, which returns CREATE_ROOM_FAIL_CREATE_ROOM_ID.
         */
        private static ResultCodeCreateRoom forNumber(int value) {
            switch (value) {
                case ErrorCode.CREATE_ROOM_SUCCESS_VALUE:
                    return CREATE_ROOM_SUCCESS;
                case ErrorCode.CREATE_ROOM_FAIL_CONTENT_VALUE:
                    return CREATE_ROOM_FAIL_CONTENT;
                case ErrorCode.CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE:
                    return CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM;
                case ErrorCode.CREATE_ROOM_FAIL_CREATE_ROOM_ID_VALUE:
                    return CREATE_ROOM_FAIL_CREATE_ROOM_ID;
                case ErrorCode.CREATE_ROOM_FAIL_CREATE_ROOM_VALUE:
                    return CREATE_ROOM_FAIL_CREATE_ROOM;
                // Numbers outside these five cases return null rather than throwing.
                default:
                    return null;
            }
        }
    }
}
