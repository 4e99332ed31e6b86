/*
 * Mirrors the protobuf Log.StateLogType values for a state transition: start, entering a state,
 * leaving it, and finish. Each constant holds its protobuf value for getValue, and getTypeFor
 * reverses the mapping with a switch.
 */
package com.nhn.gameanvilcore.gamehammer.log.type;

import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvilcore.protocol.Log;

/**
 * 상태 전환 로그 타입
 */
public enum StateLogType
{
    /** 상태 전환 시작 (처음상태로 변경) */
    Start(Log.StateLogType.Start),
    /** 상태 진입 */
    Enter(Log.StateLogType.Enter),
    /** 상태 나감 */
    Exit(Log.StateLogType.Exit),
    /** 상태 전환 종료 (최종상태로 변경) */
    Finish(Log.StateLogType.Finish),
    ;

    private Log.StateLogType value;
    private StateLogType(Log.StateLogType type)
    {
        value = type;
    }

    public Log.StateLogType getValue() {
        return value;
    }

    /**
     * Inverse of getValue. UNRECOGNIZED or unknown values throw HammerRuntimeException, and null
     * throws NullPointerException before any case is tested.
     */
    public static StateLogType getTypeFor(Log.StateLogType type)
    {
        switch (type)
        {
            case Start:
                return Start;
            case Enter:
                return Enter;
            case Exit:
                return Exit;
            case Finish:
                return Finish;
            case UNRECOGNIZED:
            default:
                throw new HammerRuntimeException("Invalid MessageType");
        }
    }
}
