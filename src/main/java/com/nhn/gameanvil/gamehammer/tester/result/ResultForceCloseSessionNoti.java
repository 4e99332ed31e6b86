package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

public interface ResultForceCloseSessionNoti
        extends Result<Base.ForceCloseSessionNoti, ResultForceCloseSessionNoti.ResultCodeForceCloseSessionNoti> {
     /**
     * @return Error Noti 가 발생한 서비스 ID
     */
    int getServiceId();
    
    /**
     * @return Error Noti 가 발생한 서비스 하위 ID
     */
    int getSubId();
    
    /**
     * 세션 강제 종료 알림
     *
     * @return 알림 Payload
     */
    @Override
    Payload getPayload();
    
    enum ResultCodeForceCloseSessionNoti {
        /**
         * 세션 강제 종료 알림
         */
        FORCE_CLOSE_SESSION_NOTI
    }
}
