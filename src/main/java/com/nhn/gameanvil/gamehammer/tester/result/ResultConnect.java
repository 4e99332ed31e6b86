package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Base;

public interface ResultConnect extends Result<Base.Payload, ResultConnect.ResultCodeConnect> {
    /**
     * 서버 연결 요청 시에 Socket에서 발생한 예외 상태
     *
     * @return 소켓 에러
     */
    Throwable
    getSocketError();

    /**
     * connect API 요청 시의 결과 유형
     */
    enum ResultCodeConnect {
        /**
         * 서버 연결 성공
         */
        CONNECT_SUCCESS,
        /**
         * 서버 연결 실패
         */
        CONNECT_FAIL,
        /**
         * 이미 서버와 연결되어 있음
         */
        CONNECT_ALREADY_CONNECTED,
        /**
         * 이미 서버 연결을 요청한 상태임
         */
        CONNECT_ALREADY_REQUEST,
        /**
         * 서버 연결 시도 Timeout
         */
        CONNECT_TIMEOUT
    }

    /**
     * 요청 결과 유형 {@link ResultCodeConnect}을 반환
     *
     * <pre>
     * <b>연결 API 요청 결과 유형</b>
     *  1. CONNECT_SUCCESS : 서버 연결 성공
     *  2. CONNECT_FAIL : 서버 연결 실패 (상세 원인은 getSocketError()로 확인)
     *  3. CONNECT_ALREADY_CONNECTED : 이미 서버와 연결되어 있음
     *  4. CONNECT_ALREADY_REQUEST : 이미 서버 연결을 요청한 상태임
     *  5. CONNECT_TIMEOUT : 서버 연결 시도 Timeout
     * </pre>
     * @return 요청 결과 유형
     */
    @Override
    ResultCodeConnect getResultCode();
}
