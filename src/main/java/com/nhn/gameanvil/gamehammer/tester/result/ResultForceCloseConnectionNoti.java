package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

/**
 * 커넥션 강제 종료 알림에 대한 응답
 */
public interface ResultForceCloseConnectionNoti
        extends Result<Base.ForceCloseConnectionNoti, ResultForceCloseConnectionNoti.ResultCodeForceCloseConnectionNoti> {
    /**
     * @return 알림 Payload
     */
    @Override
    Payload getPayload();

    
    enum ResultCodeForceCloseConnectionNoti {
        /**
         * 커넥션 강제 종료 알림
         */
        FORCE_CLOSE_CONNECTION_NOTI,
        
    }
}
