/*
 * Converts between the protobuf Log.ConnectionLogType values and the constants of this enum, in
 * both directions. Each constant stores its protobuf counterpart when it is constructed, and
 * getValue returns it. getTypeFor goes the other way with a switch. The two directions agree only
 * while every constructor argument has a matching case in the switch, so adding a constant needs
 * both.
 */
package com.nhn.gameanvilcore.gamehammer.log.type;

import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvilcore.protocol.Log;

/**
 * 연결 로그 타입
 *
 */
public enum ConnectionLogType
{
    /** 연결 성공 */
    ConnectSuccess(Log.ConnectionLogType.ConnectSuccess),
    /** 연결 실패 */
    ConnectFail(Log.ConnectionLogType.ConnectFail),
    /** 서버에서 접속을 종료 */
    DisconnectSocket(Log.ConnectionLogType.Disconnect_Socket),
    /** 에러로 인한 접속 종료 */
    DisconnectError(Log.ConnectionLogType.Disconnect_Error),
    /** force close로 인한 접속 종료 */
    DisconnectForceClose(Log.ConnectionLogType.Disconnect_Force),
    /** 사용자 요청으로 인한 접속 종료 */
    DisconnectClose(Log.ConnectionLogType.Disconnect_Close),
    /** Socket 예외 발생 */
    SocketException(Log.ConnectionLogType.SocketException)
    ;

    private Log.ConnectionLogType value;
    private ConnectionLogType(Log.ConnectionLogType type)
    {
        value = type;
    }

    public Log.ConnectionLogType getValue() {
        return value;
    }

    /**
     * Inverse of getValue, so getTypeFor(c.getValue()) returns c for each constant. UNRECOGNIZED,
     * and any value without a case, throws HammerRuntimeException. A null argument fails with
     * NullPointerException at the switch itself.
     */
    public static ConnectionLogType getTypeFor(Log.ConnectionLogType type)
    {
        switch (type)
        {
            case ConnectSuccess:
                return ConnectSuccess;
            case ConnectFail:
                return ConnectFail;
            case Disconnect_Socket:
                return DisconnectSocket;
            case Disconnect_Error:
                return DisconnectError;
            case Disconnect_Force:
                return DisconnectForceClose;
            case Disconnect_Close:
                return DisconnectClose;
            case SocketException:
                return SocketException;
            case UNRECOGNIZED:
            default:
                throw new HammerRuntimeException("Invalid ConnectionType");
        }
    }
}
