/*
 * Holds one end-log type and converts it into a protobuf Log.EndLog message, writing the type's
 * numeric value from getValue().
 */
package com.nhn.gameanvilcore.gamehammer.log;

import com.nhn.gameanvilcore.gamehammer.log.type.EndLogType;
import com.nhn.gameanvilcore.protocol.Log;

class EndLog {

    private EndLogType type;

    EndLog(EndLogType type) {
        setType(type);
    }

    EndLogType getType() {
        return type;
    }

    void setType(EndLogType type) {
        this.type = type;
    }

    Log.EndLog toMsg() {
        Log.EndLog.Builder endLogBuilder = Log.EndLog.newBuilder();
        endLogBuilder.setType(type.getValue());
        return endLogBuilder.build();
    }
}
