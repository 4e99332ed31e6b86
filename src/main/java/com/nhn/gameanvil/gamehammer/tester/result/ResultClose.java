package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

public interface ResultClose extends Result<Base.Payload, ResultClose.ResultCodeClose> {
    /**
     * 연결 종료 요청 시에 Socket에서 발생한 예외 상태
     *
     * @return 소켓 에러
     */
    Throwable
    getSocketError();

    /**
     * close API 요청 시의 결과 유형
     */
    enum ResultCodeClose {
        /**
         * 연결 종료 성공
         */
        CLOSE_SUCCESS,

        /**
         * 연결 종료 실패
         */
        CLOSE_FAIL
    }

    /**
     * 요청 결과 유형 {@link ResultCodeClose}을 반환
     *
     * <pre>
     * <b>연결 종료 API 요청 결과 유형</b>
     *  1. CLOSE_SUCCESS : 연결 종료 성공
     *
     *  2. CLOSE_FAIL : 연결 종료 실패 (상세 원인은 getSocketError()로 확인)
     * </pre>
     * @return 요청 결과 유형
     */
    @Override
    ResultCodeClose getResultCode();
}
