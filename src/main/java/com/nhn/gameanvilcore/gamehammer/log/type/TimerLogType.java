/*
 * Mirrors the protobuf Log.TimerLogType values for setting, firing and removing a timer. Each
 * protobuf value is held in its constant, and getTypeFor maps back from it.
 */
package com.nhn.gameanvilcore.gamehammer.log.type;

import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvilcore.protocol.Log;

/**
 * 타이머 로그 타입
 */
public enum TimerLogType
{
    /** 타이머 설정 */
    SetTimer(Log.TimerLogType.SetTimer),
    /** 타이머 실행 */
    OnTimer(Log.TimerLogType.OnTimer),
    /** 타이머 제거 */
    RemoveTimer(Log.TimerLogType.RemoveTimer),
    ;

    private Log.TimerLogType value;
    private TimerLogType(Log.TimerLogType type)
    {
        value = type;
    }

    public Log.TimerLogType getValue() {
        return value;
    }

    /**
     * Inverse of getValue, so getTypeFor(c.getValue()) returns c for each constant. UNRECOGNIZED
     * or unmatched input throws HammerRuntimeException, and null throws NullPointerException.
     */
    public static TimerLogType getTypeFor(Log.TimerLogType type)
    {
        switch (type)
        {
            case SetTimer:
                return SetTimer;
            case OnTimer:
                return OnTimer;
            case RemoveTimer:
                return RemoveTimer;
            case UNRECOGNIZED:
            default:
                throw new HammerRuntimeException("Invalid MessageType");
        }
    }
}
