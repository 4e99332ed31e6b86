package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

/**
 * Base 레벨의 로그아웃 알림에 대한 응답
 */
public interface ResultForceLogoutNoti extends Result<Base.ForceLogoutNoti, ResultForceLogoutNoti.ResultCodeForceLogoutNoti> {
    /**
     * Base 레벨의 로그아웃 알림 메시지
     *
     * @return 로그아웃 알림 Payload
     */
    @Override
    Payload getPayload();
    
    enum ResultCodeForceLogoutNoti {
        /**
         * 강제 로그아웃 알림
         */
        FORCE_LOGOUT_NOTI
    }
}
