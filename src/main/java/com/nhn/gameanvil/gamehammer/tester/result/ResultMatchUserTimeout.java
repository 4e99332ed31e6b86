package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

public interface ResultMatchUserTimeout extends Result<Base.MatchUserTimeout, ResultMatchUserTimeout.ResultCodeMatchUserTimeout> {

    /**
     * MatchUserTimeout 처리 시 발생할 수 있는 결과 코드. 단, 이 결과 코드는 에러판단과 무관하고 실제 에러 값은 {@link Result#getErrorCode()}로 확인한다.
     */
    public enum ResultCodeMatchUserTimeout {
        /** 유저 매치 타임 아웃 */
        MATCH_USER_TIMEOUT,
    }

}
