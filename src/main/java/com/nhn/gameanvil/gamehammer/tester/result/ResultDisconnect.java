package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultDisconnect extends Result<Base.Payload, ResultDisconnect.ResultCodeDisconnect> {
    /**
     * 서버 접속 끊기 알림의 원인 문제가 Socket에서 발생한 경우
     *
     * @return 소켓 에러
     */
    Throwable
    getSocketError();
    
    /**
     * disconnect 시의 유형
     */
    enum ResultCodeDisconnect {
        
        /**
         * 시스템 오류로 인해 해당 세션을 DL 시킵니다.
         *
         * @see ErrorCode#FORCE_CLOSE_SYSTEM_ERROR
         */
        FORCE_CLOSE_SYSTEM_ERROR(ErrorCode.FORCE_CLOSE_SYSTEM_ERROR),
        /**
         * 기타 서버 에러 관련된 Error Noti입니다.
         *
         * @see ErrorCode#FORCE_CLOSE_BASE_CONNECTION
         */
        FORCE_CLOSE_BASE_CONNECTION(ErrorCode.FORCE_CLOSE_BASE_CONNECTION),
        /**
         * 서버에서 User DL
         *
         * @see ErrorCode#FORCE_CLOSE_BASE_USER
         */
        FORCE_CLOSE_BASE_USER(ErrorCode.FORCE_CLOSE_BASE_USER),
        /**
         * 어드민 DL
         *
         * @see ErrorCode#FORCE_CLOSE_ADMIN_KICK
         */
        FORCE_CLOSE_ADMIN_KICK(ErrorCode.FORCE_CLOSE_ADMIN_KICK),
        /**
         * Local Cluster Node 에 Valid Node 가 없는 상황
         *
         * @see ErrorCode#FORCE_CLOSE_INVALID_NODE
         */
        FORCE_CLOSE_INVALID_NODE(ErrorCode.FORCE_CLOSE_INVALID_NODE),
        /**
         * UserData Transfer 실패로 인한 DL
         *
         * @see ErrorCode#FORCE_CLOSE_USER_TRANSFER_FAIL
         */
        FORCE_CLOSE_USER_TRANSFER_FAIL(ErrorCode.FORCE_CLOSE_USER_TRANSFER_FAIL),
        /**
         * UserData Transfer 시 에러로 인한 DL
         *
         * @see ErrorCode#FORCE_CLOSE_USER_TRANSFER_ERROR
         */
        FORCE_CLOSE_USER_TRANSFER_ERROR(ErrorCode.FORCE_CLOSE_USER_TRANSFER_ERROR),
        /**
         * Auth Req 인증에 실패
         *
         * @see ErrorCode#FORCE_CLOSE_AUTHENTICATION_FAIL
         */
        FORCE_CLOSE_AUTHENTICATION_FAIL(ErrorCode.FORCE_CLOSE_AUTHENTICATION_FAIL),
        /**
         * Auth Req 인증에 실패(빈문자열)
         *
         * @see ErrorCode#FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID
         */
        FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID(
                ErrorCode.FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID),
        /**
         * 동일한 AccountID로 로그인
         *
         * @see ErrorCode#FORCE_CLOSE_DUPLICATE_LOGIN
         */
        FORCE_CLOSE_DUPLICATE_LOGIN(ErrorCode.FORCE_CLOSE_DUPLICATE_LOGIN),
        /**
         * 같은 Account 로 새로운 커넥션을 맺었기 때문에 DL
         *
         * @see ErrorCode#FORCE_CLOSE_BY_NEW_CONNECTION
         */
        FORCE_CLOSE_BY_NEW_CONNECTION(ErrorCode.FORCE_CLOSE_BY_NEW_CONNECTION),
        /**
         * 클라이언트 Disconnect 로 접속 종료 시 클라에서 서버에 보내는 Disconnect.Rep에 대한 서버 응답 메세지
         *
         * @see ErrorCode#FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT
         */
        FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT(ErrorCode.FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT),
        /**
         * 클라이언트로 Disconnect 받았으나 session 이 존재하지 않음.
         *
         * @see ErrorCode#FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION
         */
        FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION(
                ErrorCode.FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION),
        /**
         * 클라이언트 상태 확인 실패
         *
         * @see ErrorCode#FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL
         */
        FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL(ErrorCode.FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL),
        /**
         * GhostUser Action 수행
         *
         * @see ErrorCode#FORCE_CLOSE_GHOST_USER
         */
        FORCE_CLOSE_GHOST_USER(ErrorCode.FORCE_CLOSE_GHOST_USER),
        /**
         * 소켓 연결이 끊어짐
         *
         * @see ErrorCode#SOCKET_DISCONNECT
         */
        SOCKET_DISCONNECT(ErrorCode.SOCKET_DISCONNECT),
        /**
         * 서버와의 소켓 연결 타임 아웃
         *
         * @see ErrorCode#SOCKET_TIME_OUT
         */
        SOCKET_TIME_OUT(ErrorCode.SOCKET_TIME_OUT),
        /**
         * 기타 소켓 연결 문제 발생
         *
         * @see ErrorCode#SOCKET_ERROR
         */
        SOCKET_ERROR(ErrorCode.SOCKET_ERROR)
        ;

        ErrorCode errorCode;

        ResultCodeDisconnect(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public final int
        getNumber() {
            return errorCode.getNumber();
        }

        @DoNotCall
        public static ResultCodeDisconnect forErrorCode(ErrorCode errorCode) {
            return forNumber(errorCode
                    .getNumber());
        }

        private static ResultCodeDisconnect forNumber(int value) {
            switch (value) {
                case ErrorCode.FORCE_CLOSE_SYSTEM_ERROR_VALUE:
                    return FORCE_CLOSE_SYSTEM_ERROR;
                case ErrorCode.FORCE_CLOSE_BASE_CONNECTION_VALUE:
                    return FORCE_CLOSE_BASE_CONNECTION;
                case ErrorCode.FORCE_CLOSE_BASE_USER_VALUE:
                    return FORCE_CLOSE_BASE_USER;
                case ErrorCode.FORCE_CLOSE_ADMIN_KICK_VALUE:
                    return FORCE_CLOSE_ADMIN_KICK;
                case ErrorCode.FORCE_CLOSE_INVALID_NODE_VALUE:
                    return FORCE_CLOSE_INVALID_NODE;
                case ErrorCode.FORCE_CLOSE_USER_TRANSFER_FAIL_VALUE:
                    return FORCE_CLOSE_USER_TRANSFER_FAIL;
                case ErrorCode.FORCE_CLOSE_USER_TRANSFER_ERROR_VALUE:
                    return FORCE_CLOSE_USER_TRANSFER_ERROR;
                case ErrorCode.FORCE_CLOSE_AUTHENTICATION_FAIL_VALUE:
                    return FORCE_CLOSE_AUTHENTICATION_FAIL;
                case ErrorCode.FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID_VALUE:
                    return FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID;
                case ErrorCode.FORCE_CLOSE_DUPLICATE_LOGIN_VALUE:
                    return FORCE_CLOSE_DUPLICATE_LOGIN;
                case ErrorCode.FORCE_CLOSE_BY_NEW_CONNECTION_VALUE:
                    return FORCE_CLOSE_BY_NEW_CONNECTION;
                case ErrorCode.FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT_VALUE:
                    return FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT;
                case ErrorCode.FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION_VALUE:
                    return FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION;
                case ErrorCode.FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL_VALUE:
                    return FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL;
                case ErrorCode.FORCE_CLOSE_GHOST_USER_VALUE:
                    return FORCE_CLOSE_GHOST_USER;
                case ErrorCode.SOCKET_DISCONNECT_VALUE:
                    return SOCKET_DISCONNECT;
                case ErrorCode.SOCKET_TIME_OUT_VALUE:
                    return SOCKET_TIME_OUT;
                case ErrorCode.SOCKET_ERROR_VALUE:
                    return SOCKET_ERROR;
                default:
                    return null;
            }
        }
    }

}
