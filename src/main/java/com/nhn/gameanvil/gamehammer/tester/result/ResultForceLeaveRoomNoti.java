package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

/**
 * 방에서 퇴장되었을 때 알림 메시지에 대한 응답
 */
public interface ResultForceLeaveRoomNoti
        extends Result<Base.ForceLeaveRoomNoti, ResultForceLeaveRoomNoti.ResultCodeForceLeaveRoomNoti> {
    /**
     * Room 에서 강제 퇴장된 알림 메시지
     *
     * @return 퇴장된 Room ID
     */
    int getRoomId();
    
    /**
     * Room 에서 강제 퇴장된 알림
     *
     * @return 알림 Payload
     */
    @Override
    Payload getPayload();


    
    enum ResultCodeForceLeaveRoomNoti {
        /**
         * Room 강제 퇴장 알림
         */
        FORCE_LEAVE_ROOM_NOTI
    }
}
