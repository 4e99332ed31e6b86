/*
 * Mirrors the protobuf Log.PacketLogType values for sent, received, request and response packets.
 * The constructor keeps each protobuf value for getValue, and getTypeFor maps a protobuf value
 * back with a switch. A new constant therefore needs both a constructor argument and a matching
 * case.
 */
package com.nhn.gameanvilcore.gamehammer.log.type;

import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvilcore.protocol.Log;

/**
 * 메시지 로그 타입
 */
public enum PacketLogType
{
    /** 클라이언트가 패킷 보냄 */
    Send(Log.PacketLogType.Send),
    /** 클라이언트가 패킷 받음 */
    Receive(Log.PacketLogType.Receive),
    /** 클라이언트가 요청 패킷 보냄 */
    Request(Log.PacketLogType.Request),
    /** 클라이언트가 응답 패킷 받음 */
    Response(Log.PacketLogType.Response),
    ;
    private Log.PacketLogType value;
    private PacketLogType(Log.PacketLogType type)
    {
        value = type;
    }

    public Log.PacketLogType getValue() {
        return value;
    }

    /**
     * Returns the constant whose stored value equals the argument. UNRECOGNIZED and unmatched
     * values throw HammerRuntimeException, and null throws NullPointerException.
     */
    public static PacketLogType getTypeFor(Log.PacketLogType type)
    {
        switch (type)
        {
            case Send:
                return Send;
            case Receive:
                return Receive;
            case Request:
                return Request;
            case Response:
                return Response;
            case UNRECOGNIZED:
            default:
                throw new HammerRuntimeException("Invalid MessageType");
        }
    }
}
