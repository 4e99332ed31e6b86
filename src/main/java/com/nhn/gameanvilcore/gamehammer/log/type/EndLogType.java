/*
 * Pairs the two end conditions, elapsed test time and loop count, with their protobuf
 * Log.EndLogType values, and converts between them through getValue and getTypeFor.
 */
package com.nhn.gameanvilcore.gamehammer.log.type;

import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvilcore.protocol.Log;

/**
 * End 로그 타입
 */
public enum EndLogType
{
    /** 테스트 시간 */
    TestTime(Log.EndLogType.TestTime),
    /** 반복 횟수 */
    LoopCount(Log.EndLogType.LoopCount),
    ;

    private Log.EndLogType value;
    private EndLogType(Log.EndLogType type)
    {
        value = type;
    }

    public Log.EndLogType getValue() {
        return value;
    }

    /**
     * UNRECOGNIZED, or any value without a case, throws HammerRuntimeException. Null throws
     * NullPointerException at the switch.
     */
    public static EndLogType getTypeFor(Log.EndLogType type)
    {
        switch (type)
        {
            case TestTime:
                return TestTime;
            case LoopCount:
                return LoopCount;
            case UNRECOGNIZED:
            default:
                throw new HammerRuntimeException("Invalid MessageType");
        }
    }
}
