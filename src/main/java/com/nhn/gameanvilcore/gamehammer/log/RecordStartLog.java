/*
 * Holds the elapsed milliseconds from test start at which recording began, and turns it into the
 * protobuf RecordStartLog message.
 */
package com.nhn.gameanvilcore.gamehammer.log;

import com.nhn.gameanvilcore.protocol.Log;

class RecordStartLog {
    private int startTime;

    RecordStartLog(int startTime) {
        this.startTime = startTime;
    }

    Log.RecordStartLog toMsg() {
        Log.RecordStartLog.Builder builder = Log.RecordStartLog.newBuilder();
        builder.setStartTime(startTime);
        return builder.build();
    }
}
